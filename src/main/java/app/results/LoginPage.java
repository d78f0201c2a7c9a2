package app.results;

import app.AppLogger;
import app.Bootstrap;
import app.Platform;

import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.SettingStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.AppFont;
import shop.ImageRegistry;
import shop.Palette;
import shop.Widgets;

/**
 * Login page.
 */
public class LoginPage {

	/** The container to place controls in. */
	final Composite container;

	/** The message to display. */
	private Label messageLabel;

	/** The username field. */
	private Text userField;

	/** The password field. */
	private Text passwordField;

	/** The notice to display. */
	private final String notice;

	/** A dot for each sign-in attempt that was turned down. */
	private LoginDotsPanel dots;

	private static final String[] STRINGS;

	// Decodes the packed string table: each segment is prefixed by its length and
	// XOR-encoded with a key and a rotating mask.
	static {
		final String[] decoded = new String[26];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\r';
		int position = -1;
		int key = 96;
		boolean lastBlock = false;

		while (true) {
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;

			do {
				final int mask;

				switch (index % 7) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 74;
					break;
				case 5:
					mask = 15;
					break;
				default:
					mask = 13;
					break;
				}

				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}

			if (lastBlock) {
				break;
			}

			packed = "";
			packedLength = packed.length();
			segmentLength = '\u000b';
			position = -1;
			key = 4;
			lastBlock = true;
		}

		STRINGS = decoded;
	}

	/**
	 * Creates a new instance.
	 *
	 * @param notice the notice to display.
	 */

	public LoginPage(final String notice) {
		this.container = AppSession.getInstance().parent;
		this.notice = notice;
	}

	/**
	 * Constructs the sticker contents.
	 *
	 * @param stickerPanel the composite container on this page.
	 */
	private void buildHeader(final Composite stickerPanel) {
		final GridData gd = new GridData(GridData.FILL_HORIZONTAL);

		if (!AppSession.getInstance().isTablet()) {
			final Label leafLogo = new Label(stickerPanel, SWT.NONE);
			leafLogo.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));

			leafLogo.setImage(ImageRegistry.getImage(Bootstrap.osType));

			Widgets.addSpacer(stickerPanel, 10);
		}

		if (!Bootstrap.ready) {
			final Label titlePrefix = new Label(stickerPanel, SWT.CENTER);
			titlePrefix.setLayoutData(gd);

			titlePrefix.setText(Bootstrap.rootDir);
			titlePrefix.setFont(AppFont.TITLESTART.getFont());
			titlePrefix.setForeground(Palette.BLUE_LIGHT.getColor());
		}

		final Label titleSuffix = new Label(stickerPanel, SWT.CENTER);
		titleSuffix.setLayoutData(gd);
		titleSuffix.setText(STRINGS[3]);
		titleSuffix.setForeground(Palette.BLUE_LIGHT.getColor());

		if (Bootstrap.pluginDirExists) {
			final Label pluginLabel = new Label(stickerPanel, SWT.CENTER);
			pluginLabel.setLayoutData(gd);
			pluginLabel.setText(STRINGS[17]);
			pluginLabel.setForeground(Palette.BLUE_LIGHT.getColor());
		}
	}

	/**
	 * Constructs a message label on the page.
	 *
	 * @param stickerPanel the composite container on this page.
	 */
	private void buildMessageRow(final Composite stickerPanel) {
		final Composite messagePanel = Widgets.createComposite(stickerPanel, 1);
		messagePanel.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));

		messageLabel = new Label(messagePanel, SWT.CENTER);
		messageLabel.setText("");
		messageLabel.setForeground(Palette.RED.getColor());
		Widgets.setWidth(messageLabel, 360);
	}

	/**
	 * Creates a login panel to manage the actions affecting a login to the application.
	 *
	 * @param stickerPanel the composite to place controls in.
	 */
	private void buildLoginForm(final Composite stickerPanel) {
		final Composite loginPanel = Widgets.createComposite(stickerPanel, 1);
		var context = AppSession.getContext();

		loginPanel.setLayout(new GridLayout(2, false));
		loginPanel.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));

		// LINE 1: Username input row
		final Label userPicture = new Label(loginPanel, SWT.NULL);
		userPicture.setImage(ImageRegistry.getImage(STRINGS[0]));
		userField = new Text(loginPanel, SWT.BORDER);
		Widgets.setWidth(userField, 330);
		userField.setBackground(Palette.LOGINBACKGROUND.getColor());
		userField.setFont(AppFont.LOGIN.getFont());

		// LINE 2: Password input row
		final Label passwordPicture = new Label(loginPanel, SWT.NULL);
		passwordPicture.setImage(ImageRegistry.getImage(STRINGS[10]));
		passwordField = new Text(loginPanel, SWT.BORDER | SWT.PASSWORD);
		Widgets.setWidth(passwordField, 330);
		passwordField.setBackground(Palette.LOGINBACKGROUND.getColor());
		passwordField.setFont(AppFont.LOGIN.getFont());

		final String remUser = readSetting(STRINGS[1], "");

		if (remUser.isBlank()) {
			// Fall back to the configured user name.
			final String pUser = Bootstrap.config.getValue(STRINGS[19], "");

			if (!pUser.isEmpty()) {
				userField.setText("" + pUser);
			}
		}

		if (!remUser.isBlank() || context != null) {
			userField.setText(remUser);
			passwordField.setText(readSetting(STRINGS[22], ""));
		}

		// LINE 3: Just spacing
		new Label(loginPanel, SWT.NULL);

		// LINE 4: Login button
		final Button okButton = new Button(loginPanel, SWT.NONE);
		okButton.setText(STRINGS[1]);
		Widgets.setBorderWidth(okButton, 2);
		okButton.setForeground(Palette.WHITE.getColor());
		okButton.setBackground(Palette.rgb(54, 163, 247));
		okButton.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, true));
		okButton.addListener(SWT.Selection, (Listener & Serializable) event -> onLogin());
		Widgets.setWidth(okButton, 330);
		Widgets.setHeight(okButton, 35);

		new Label(loginPanel, SWT.NULL);
		final Label noticeLabel = new Label(loginPanel, SWT.CENTER);
		noticeLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		noticeLabel.setText(notice);
		noticeLabel.setForeground(Palette.BLUE_LIGHT.getColor());
		userField.addListener(SWT.KeyDown, (Listener & Serializable) this::onKeyPressed);
		passwordField.addListener(SWT.KeyDown, (Listener & Serializable) this::onKeyPressed);

		if (Platform.TABLET != AppSession.getInstance().platform) {
			userField.setFocus();
		}

		// Attempt a login with the prefilled credentials.
		onLogin();

		if (!Bootstrap.pluginDirExists || userField.isDisposed()) {
			return;
		}

		userField.setText(STRINGS[2]);
		passwordField.setText(STRINGS[7]);
	}

	/**
	 * Logic behind login action.
	 */
	private void onLogin() {
		final var context = AppSession.getContext();
		final var login = new LoginHandler(userField.getText(), passwordField.getText());

		if (login.login()) {
			saveAndProceed();

			if (context == null || messageLabel.isDisposed()) {
				return;
			}
		}

		if (!login.message.isEmpty()) {
			dots.appendDot();
		}
		messageLabel.setText(login.message);
	}

	// EVENT-HANDLING =================================================================================================

	/**
	 * Event-handler for keys typed.
	 *
	 * @param event the fired event.
	 */
	private void onKeyPressed(final Event event) {
		if (event.keyCode != SWT.CR) {
			return;
		}

		if (passwordField.getText().isBlank()) {
			passwordField.setFocus();
		} else if (userField.getText().isBlank()) {
			userField.setFocus();
		} else {
			onLogin();
		}
	}

	/**
	 * Reads a setting from the store.
	 *
	 * @param key          the key to read.
	 * @param defaultValue the value to default if not set.
	 * @return the result.
	 */
	private String readSetting(final String key, final String defaultValue) {
		final String result = RWT.getSettingStore().getAttribute(key);

		return result == null ? defaultValue : result;
	}

	/**
	 * Stores the entered user name, keeps no password, and shows the next page.
	 */
	protected void saveAndProceed() {
		final var context = AppSession.getContext();

		try {
			final SettingStore settings = RWT.getSettingStore();
			settings.setAttribute(STRINGS[5], userField.getText().trim());
			settings.removeAttribute(STRINGS[4]);
		} catch (final IOException e) {
			// Ignore.
		}

		AppSession.getInstance().refreshSession();
		AppLogger.LOGGER_MAIN.write(Level.INFO, STRINGS[16] + AppSession.getInstance().remoteAddress);
		Widgets.disposeChildren(container);

		boolean showTabs = true;

		if (AppSession.getInstance().isClient()) {
			new EventSummaryPanel().build();
			showTabs = context != null;
		}

		if (showTabs) {
			AppSession.getInstance().page = new TabPanel();
			AppSession.getInstance().page.buildUi();
		}

		container.layout(true);
	}

	/**
	 * Constructs the page contents.
	 */
	void build() {
		AppSession.getInstance().configureLayout();
		final Composite stickerPanel = Widgets.createComposite(container, 1);

		stickerPanel.setBackgroundMode(SWT.INHERIT_FORCE);
		var key = STRINGS[6];
		var value = (container.getSize().x > 2560) ? STRINGS[12] : STRINGS[20];

		stickerPanel.setData(key, value);

		stickerPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		int stickerHeight = AppSession.getInstance().isTablet() ? 240 : 200;

		// Centre the login panel vertically on the page.
		final int scrollY = container.getSize().y / 2 - stickerHeight;
		Widgets.setMargins(stickerPanel, scrollY, 50);

		buildHeader(stickerPanel);
		buildMessageRow(stickerPanel);

		// Main Information panel
		final Composite infoPanel = Widgets.createComposite(stickerPanel, 1);
		infoPanel.setLayout(new GridLayout(2, false));
		infoPanel.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));
		dots = new LoginDotsPanel(infoPanel);
		buildLoginForm(stickerPanel);
	}

}
