/*
 * Shows a logout screen in the session's shared parent composite and then lets the session end.
 * show() clears the container, builds a vertically centred panel with a header (logo, optional
 * title prefix, title) and a body (a text field and a label), and lays it out. Only after that
 * does it remove one stored setting, clear the exit confirmation message and cut the HTTP
 * session's inactivity timeout, so the page is rendered before the session runs out.
 */
package app.results;

import app.Bootstrap;

import java.io.IOException;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.ExitConfirmation;
import org.eclipse.rap.rwt.service.SettingStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import shop.ImageRegistry;
import shop.AppFont;
import shop.Palette;
import shop.TextField;
import shop.Widgets;

public class LogoutPage {

	/**
	 * Taken from the session at construction; show() disposes all of its children so this page
	 * replaces whatever was on screen.
	 */
	private final Composite container;

	private static final String[] STRINGS;

	// Decodes the packed string table: each segment is prefixed by its length and
	// XOR-encoded with a key and a rotating mask.
	static {
		// Fixed at eight entries; count goes up once per decoded segment, so a ninth segment would
		// throw ArrayIndexOutOfBoundsException.
		final String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '!';
		int position = -1;
		int key = 94;
		boolean lastBlock = false;

		while (true) {
			position++;
			// position starts at -1 and is bumped to 0 first, so the first segment is substring(0,
			// length); later, the char at the end of a segment gives the next length and the
			// increment skips over it.
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;

			do {
				final int mask;

				switch (index % 7) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 76;
					break;
				}

				// The mask cycles every seven characters by index and restarts at 0 for each
				// segment; it is combined with the block's key.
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

			// Switches to the second packed block with its own first length and key; lastBlock
			// makes the loop stop once this block is used up.
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0010';
			position = -1;
			key = 86;
			lastBlock = true;
		}

		STRINGS = decoded;
	}

	public LogoutPage() {
		container = AppSession.getInstance().parent;
	}

	/**
	 * Constructs the sticker contents.
	 *
	 * @param stickerPanel the composite container on this page.
	 */
	private void buildHeader(final Composite stickerPanel) {
		final GridData gd = new GridData(GridData.FILL_HORIZONTAL);

		final Label leafLogo = new Label(stickerPanel, SWT.NONE);
		leafLogo.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));

		leafLogo.setImage(ImageRegistry.getImage(Bootstrap.osType));

		Widgets.addSpacer(stickerPanel, 10);

		// The title prefix is added only while Bootstrap.ready is false; the title below it is
		// always shown.
		if (!Bootstrap.ready) {
			final Label titlePrefix = new Label(stickerPanel, SWT.CENTER);
			titlePrefix.setLayoutData(gd);

			titlePrefix.setText(Bootstrap.rootDir);
			titlePrefix.setFont(AppFont.TITLESTART.getFont());
			titlePrefix.setForeground(Palette.BLUE_LIGHT.getColor());
		}

		final Label titleSuffix = new Label(stickerPanel, SWT.CENTER);
		titleSuffix.setLayoutData(gd);
		titleSuffix.setText(STRINGS[5]);
		titleSuffix.setForeground(Palette.BLUE_LIGHT.getColor());
	}

	/**
	 * Creates the message panel and the confirmation label.
	 *
	 * @param stickerPanel the composite to place controls in.
	 */
	private void buildBody(final Composite stickerPanel) {
		final Composite bodyPanel = Widgets.createComposite(stickerPanel, 1);
		bodyPanel.setLayout(new GridLayout(1, false));
		bodyPanel.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));

		var tField = new TextField(bodyPanel, STRINGS[1], SWT.NONE);
		Widgets.setFontSize(tField.getTextControl(), 16);
		tField.getLabel().setForeground(Palette.BLUE_LIGHT.getColor());

		final Composite buttonPanel = Widgets.createComposite(stickerPanel, 1);
		buttonPanel.setLayout(new GridLayout(1, false));
		buttonPanel.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));

		final Label button = new Label(buttonPanel, SWT.NONE);
		button.setData(STRINGS[2], Boolean.TRUE);
		button.setText(STRINGS[3]);
		Widgets.setFontSize(button, 16);
		button.setForeground(Palette.BLUE_LIGHT.getColor());

		button.setFocus();
	}

	/**
	 * Constructs the page contents.
	 */
	public void show() {
		Widgets.disposeChildren(container);
		AppSession.getInstance().configureLayout();
		final Composite stickerPanel = Widgets.createComposite(container, 1);

		stickerPanel.setBackgroundMode(SWT.INHERIT_FORCE);
		var key = STRINGS[0];
		// The stored value depends on the container width, with a cutoff above 2560 pixels.
		var value = (container.getSize().x > 2560) ? STRINGS[6] : STRINGS[4];

		stickerPanel.setData(key, value);

		stickerPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Centre the panel vertically on the page.
		final int scrollY = container.getSize().y / 2 - 200;
		// For a 1000-pixel-high container the top margin is 300; a height under 400 gives a
		// negative margin.
		Widgets.setMargins(stickerPanel, scrollY, 50);

		buildHeader(stickerPanel);

		// Main Information panel
		final Composite infoPanel = Widgets.createComposite(stickerPanel, 1);
		infoPanel.setLayout(new GridLayout(2, false));
		infoPanel.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));
		buildBody(stickerPanel);
		// Lays out the new widgets before the session is shortened below.
		container.layout();

		try {
			SettingStore settings = RWT.getSettingStore();
			// An IOException from the store is swallowed, so the page still finishes its teardown.
			settings.removeAttribute(STRINGS[7]);
		} catch (IOException e1) {
			// Nothing happens.
		}

		ExitConfirmation exitConfirmation = RWT.getClient().getService(ExitConfirmation.class);
		exitConfirmation.setMessage(null);

		// Under the servlet API, the session becomes invalid after one second without requests.
		RWT.getRequest().getSession().setMaxInactiveInterval(1);
	}
}
