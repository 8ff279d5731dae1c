/*
 * Empty package-private class; it holds no state or logic.
 */
package com.oppo.acs.st.entity;

final class Placeholder {
    Placeholder() {
    }
}
