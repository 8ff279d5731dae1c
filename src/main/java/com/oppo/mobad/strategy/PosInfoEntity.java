/*
 * Describes one ad position for the strategy: a status, a width and height that default to 0, and
 * a raw map of position id entries that stays null until set. The nested PosIdEntity pairs an id
 * with an integer pct. Setters store values as given without range checks, and the map reference
 * is kept as passed. The status starts at STA_OFF (0). That constant is declared after the field,
 * but as a compile-time constant its value is already available.
 */
package com.oppo.mobad.strategy;

import java.util.Map;

/**
 * 广告位信息实体类<br/>
 * sta:广告位状态，STA_OFF:关闭，STA_ON：开启，STA_TEST：测试<br/>
 * height：广告位的高度<br/>
 * width：广告位的宽度<br/>
 * posIdEntityMap：广告位ID实体的映射<br/>
 */
@SuppressWarnings({"unused"})
public final class PosInfoEntity extends AdEntity {

    /**
     * 广告位的高度
     */
    private int height = 0;

    /**
     * 广告位的宽度
     */
    private int width = 0;

    /**
     * 广告位ID实体的映射
     */
    private Map posIdEntityMap;

    /**
     * 广告位状态
     * STA_OFF:关闭，STA_ON：开启，STA_TEST：测试
     */
    private int sta = STA_OFF;

    /**
     * 广告位状态，关闭
     */
    public final static int STA_OFF = 0;
    /**
     * 广告位状态，开启
     */
    public final static int STA_ON = STA_OFF + 1;
    /**
     * 广告位状态，测试
     */
    public final static int STA_TEST = STA_OFF + 2;

    public PosInfoEntity() {
        super();
    }

    public final int getSta() {
        return sta;
    }

    public final void setSta(int theSta) {
        // Any int is stored; values other than 0, 1 and 2 are not rejected.
        this.sta = theSta;
    }

    public final void setPosIdEntityMap(Map thePosIdEntityMap) {
        // The map is kept by reference, so later changes by the caller show through
        // getPosIdEntityMap.
        this.posIdEntityMap = thePosIdEntityMap;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int theHeight) {
        // No check is made here; zero or negative sizes are stored as given.
        this.height = theHeight;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int theWidth) {
        this.width = theWidth;
    }

    public final Map getPosIdEntityMap() {
        return posIdEntityMap;
    }

    @Override
    public final String toString() {
        return "PosInfoEntity{" +
                "sta=" + sta +
                ", height=" + height +
                ", width=" + width +
                ", posIdEntityMap=" + posIdEntityMap +
                '}';
    }

    // One id and pct pair. Its fields are package-private, so code in this package can set them
    // without the setters.
    public final static class PosIdEntity {
        String id;
        /**
         * Defaults to 0. The setter accepts any int, with no limit to 0 to 100.
         */
        int pct;

        public final String getId() {
            return id;
        }

        public final void setPct(int pct) {
            this.pct = pct;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final int getPct() {
            return pct;
        }

        @Override
        public final String toString() {
            return "PosIdEntity{" +
                    "id='" + id + '\'' +
                    ", pct=" + pct +
                    '}';
        }
    }
}
