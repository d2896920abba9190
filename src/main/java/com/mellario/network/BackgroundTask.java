package com.mellario.network;

/**
 * Base of the SDK's background jobs: {@link #start()} runs {@link #run()} on a new thread; the
 * running and finished flags are kept by the subclasses.
 */
public abstract class BackgroundTask implements Runnable {

	/**
	 * Volatile, so a flag set on the worker thread is seen by a thread that polls it.
	 */
	private volatile boolean running = false;

	private volatile boolean finished = false;

	public final void start() {
		// Each call starts another thread on this same object, so a second start() runs run()
		// twice at once.
		new Thread(this).start();
	}

	public void run() {
	}

	public final boolean isRunning() {
		return running;
	}

	public final void setIsRunning(boolean running) {
		this.running = running;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void setIsFinished(boolean finished) {
		this.finished = finished;
	}
}
