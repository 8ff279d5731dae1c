package com.oppo.acs.common.ext;

/**
 * Runs one request per task code; shutDown closes what that task left open.
 */
public interface INetExecutor {

    /**
     * The shown callers take a fresh code for each request and call shutDown with that same code
     * in a finally block.
     */
    NetResponse execute(long taskCode, NetReqParams netReqParams);

    void shutDown(long taskCode);
}
