package com.mellario.freesky.basic;

import com.mellario.error.HttpStatusException;
import com.mellario.http.HttpPutTransfer;
import com.mellario.network.BackgroundTask;

/**
 * Basic class for request.
 * <p>
 * Derived classes set {@link #url} and {@link #payload}.
 * 
 */
abstract class BasicRequest extends BackgroundTask {
    protected String url = null;

    protected byte[] payload = null;

    private void setPayload(byte[] requestBytes)
    {
        payload = requestBytes;
    }

    /**
     * Start report if this task is idle (not running).
     */
    public void startIfIdle()
    {
        if (!isRunning()) {
            setIsRunning(true);
            start();
        }
    }

    @Override
    public void run()
    {
        // Subclasses must set url and payload before start. HTTP status errors are swallowed, and
        // the transfer is shut down on every path.
        HttpPutTransfer transfer = new HttpPutTransfer(url);
        transfer.setData(payload);

        try {
            transfer.execute();
        } catch (HttpStatusException e) {
            // Just ignore this.
        } finally {
            transfer.shutdown();
        }
    }

}
