/*
 * Hooks the start of the JUnit run to bring up the stub web service, so every test that follows
 * finds it already running.
 */
package com.sydebex.mybillposters;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the web service's replacement (stubs/server) once per test JVM, outside
 * Robolectric's sandbox, before the first test runs. Registered in the pom's surefire setup.
 */
public class MBPStubServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		stubserver.MBPStubServer.startOnce();
	}
}
