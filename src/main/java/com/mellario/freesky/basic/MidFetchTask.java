package com.mellario.freesky.basic;

import com.mellario.error.HttpStatusException;
import com.mellario.http.HttpPutTransfer;
import com.mellario.network.FileUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches the MID from the server and hands the response to native code.
 * 
 */
final class MidFetchTask implements Runnable {
    /**
     * Pointer of owner mid fetcher.
     */
    private BasicMid mid;

    /**
     * Constructor.
     * 
     * @param midFetcher
     */
    MidFetchTask(BasicMid midFetcher)
    {
        mid = midFetcher;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        HttpPutTransfer transfer = new HttpPutTransfer("http://service.example/api/api/midserver");
        // mPostBytes must have been set through n2jSetRequestBytes before this runs.
        transfer.setData(mid.mPostBytes);
        try {
            /* Establish connection to the MID server */
            byte[] buffer = new byte[1024];
            transfer.execute();
            InputStream input = transfer.getContent();
            /* Set the received byte array */
            int numBytesCopied = 0;
            while (true) {
                // Up to 1024 bytes are read. Only a response that ends before the buffer fills
                // reaches native code: 300 bytes then end of stream pass a 300-byte array. A read
                // error drops the response.
                int remaining = 1024 - numBytesCopied;
                if (remaining == 0) {
                    // An answer that fills the buffer is no MID answer; it is dropped.
                    break;
                }
                try {
                    int numBytesRead =
                            input.read(buffer, numBytesCopied, remaining);
                    if (numBytesRead == -1) {
                        byte[] netBuffer = new byte[numBytesCopied];
                        System.arraycopy(buffer, 0, netBuffer, 0, numBytesCopied);
                        mid.j2nSetNetBytes(netBuffer);
                        break;
                    } else {
                        numBytesCopied += numBytesRead;
                    }
                } catch (IOException e) {
                    break;
                }
            }
        } catch (HttpStatusException e) {
            // Just ignore it.
        } finally {
            transfer.closeStream();
            transfer.shutdown();
        }

        // Runs after the transfer is closed, on every path. The lock is released, its file deleted
        // and the running flag cleared so a later getMID can fetch again.
        if (mid.mFileLock != null) {
            FileUtil.releaseLock(mid.mFileLock);
            FileUtil.deleteFile(FileUtil.storageRoot + "freesky/mid.lck");
        }
        mid.setIsRunning(false);
    }

}
