package app.results;

import org.eclipse.rap.rwt.application.AbstractEntryPoint;
import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;

/**
 * The entry point of a browser session: sets up the session and opens the login page.
 */
public class MainEntryPoint extends AbstractEntryPoint {

	@Override
	protected void createContents(Composite parent) {
		AppSession session = AppSession.getInstance();
		session.detectBrowser();
		session.initialize(parent);
		// This is integer division: 90 gives 1, and anything under 60 gives 0.
		session.setSessionTimeout(Bootstrap.sessionMinutes / 60);
		new LoginPage("").build();
	}
}
