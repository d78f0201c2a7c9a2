/*
 * Builds the body of an information dialog in one of three layouts. A record loaded by the
 * two-argument constructor makes createDialogArea list that record's entries as labelled fields.
 * Otherwise Bootstrap.ready chooses between a compact and a full layout. Both of those fill the
 * same info fields from Bootstrap.handler.data and end with a list section. All displayed text and
 * keys come from a table that the static initializer builds once, when the class loads.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.UrlLauncher;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import app.Bootstrap;

import shop.ActionButton;
import shop.AppFont;
import shop.BaseDialog;
import shop.HashAlgorithm;
import shop.ImageRegistry;
import shop.LayoutHelper;
import shop.Palette;
import shop.TextField;

import tobject.TObject;

public class InfoDialog extends BaseDialog{
	/**
	 * Every label, key and title in the class indexes into this table, so the positions must stay
	 * aligned with the order in which chunks are decoded.
	 */
	private static final String[] strings;
	
	/**
	 * Null unless the two-argument constructor ran; when it is set, createDialogArea shows the
	 * record view instead of the program facts.
	 */
	private TObject item;

	public InfoDialog() {
		super(strings[40], 800);
	}

	/** Shows the stored record of the named item instead of the program's facts. */
	public InfoDialog(Session2 session, String name) throws DataException {
		this();
		// Any DataException from findRecord propagates out of the constructor, so no dialog exists
		// for a failed lookup.
		item = session.findRecord(name);
	}
	
	@Override protected Control createDialogArea(Composite parent){
		if(item != null) {
			final Composite form = LayoutHelper.createForm(LayoutHelper.createRoot(parent, 1), 2);
			// Each entry's key becomes the label, and its value is read back through item.get,
			// giving two columns of key/value pairs.
			item.forEach(entry -> new TextField(form, entry.getKey(), item.get(entry.getKey())));
			// Returns the root from createRoot rather than the form, as the other layouts return
			// their root.
			return form.getParent();
		}
		if(Bootstrap.ready) return createCompactContent(parent);
		return createFullContent(parent);
	}
	
	private void fillInfoFields(Composite form){
		new TextField(form, strings[25], "" + Bootstrap.handler.data.get(strings[31]));
		new TextField(form, strings[33], strings[28]);
		String supportEmail = "";
		// supportEmail starts empty and each check may overwrite it, so when both strings[35] and
		// strings[3] hold values, the value under strings[8] is the one shown.
		if(!Bootstrap.handler.data.isEmptyValue(strings[35])) supportEmail = Bootstrap.handler.data.get(strings[19]);
		TObject data = Bootstrap.handler.data;
		if(!data.isEmptyValue(strings[3])) supportEmail = Bootstrap.handler.data.get(strings[8]);
		new TextField(form, strings[1], supportEmail);
		new TextField(form, strings[37], Bootstrap.handler.data.get(strings[29]));
		new TextField(form, strings[30], Bootstrap.userDir);
	}
	
	private Control createFullContent(Composite parent) {
		final Composite root = LayoutHelper.createRoot(parent, 1);

		final Composite header = LayoutHelper.createGrid(root, 2);
		header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Composite linkPanel = LayoutHelper.createGrid(header, 1);
		final Composite imagePanel = LayoutHelper.createGrid(header, 1);
		imagePanel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		final Label summary = new Label(linkPanel, SWT.NONE);
		summary.setText(strings[6]);
		summary.setFont(AppFont.TITLE3.font());
		LayoutHelper.addSpacer(linkPanel, 5);

		final ActionButton web = new ActionButton(linkPanel, Bootstrap.userHome);
		// The intersection cast makes the lambda itself serializable.
		web.addListener(SWT.Selection, (Listener & Serializable) event -> {
			// The URL is opened through the RWT client service, so it opens on the client side
			// rather than on the server.
			final UrlLauncher urlLauncher = RWT.getClient().getService(UrlLauncher.class);
			urlLauncher.openURL(Bootstrap.userHome);
		});
		web.getControl().setFont(AppFont.TITLE3.font());
		LayoutHelper.addSpacer(linkPanel, 5);

		final Label hint = new Label(linkPanel, SWT.NONE);
		hint.setData(strings[20], Boolean.TRUE);
		// Fixed fragments are interleaved with serverDir, which appears twice in one label.
		hint.setText(strings[27] + Bootstrap.serverDir + strings[38] + Bootstrap.serverDir + strings[2]);
		hint.setFont(AppFont.TITLE3.font());

		final Label image = new Label(imagePanel, SWT.BORDER);
		image.setImage(ImageRegistry.getImage(strings[39]));

		final Composite form = LayoutHelper.createForm(root, 2);
		fillInfoFields(form);
		
		createListSection(root);
		return root;
	}

	private Control createCompactContent(Composite parent){
		final Color bgColor = Palette.BLACK.color();
		final Composite root = LayoutHelper.createRoot(parent, 1);

		final Composite logoPanel = LayoutHelper.createGrid(root, 1);
		logoPanel.setBackground(bgColor);
		logoPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label logoLabel = new Label(logoPanel, SWT.NONE);
		logoLabel.setImage(ImageRegistry.getImage(strings[9]));
		logoLabel.setBackground(bgColor);
		logoLabel.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, true));

		final Composite form = LayoutHelper.createForm(root, 2);

		// Unlike the full layout, the compact button carries its own caption, strings[13], besides
		// the target.
		final ActionButton web = new ActionButton(form, strings[13], Bootstrap.userHome);
		web.addListener(SWT.Selection, (Listener & Serializable) event -> {
			final UrlLauncher urlLauncher = RWT.getClient().getService(UrlLauncher.class);
			urlLauncher.openURL(Bootstrap.userHome);
		});

		final TextField hint = new TextField(form, strings[7], Bootstrap.serverDir);

		String supportLinkTitle = strings[14]; 
		final ActionButton support = new ActionButton(form, strings[10], strings[17]);
		support.addListener(SWT.Selection, (Listener & Serializable) event -> {
			final UrlLauncher urlLauncher = RWT.getClient().getService(UrlLauncher.class);
			// Opens strings[17], the same string passed to the button as its text.
			urlLauncher.openURL(strings[17]);
		});

		fillInfoFields(form);
		createListSection(root);
		return root;
	}
	private void createListSection(Composite form){
		// Five column strings are paired with flags that suppress details and header.
		var listSection = new ListSection(this, form, new String[]{
			strings[11],
			strings[12],
			strings[0],
			strings[26],
			strings[23]
		}, EnumSet.of(HashAlgorithm.NO_DETAILS, HashAlgorithm.NO_HEADER));
	}
	// decodes the packed string table: chunks of a length-prefixed text, each XOR-masked with a key and a 7-step pattern
	static{
		// Holds 42 slots, and count grows by one per chunk, so both packed sources together must
		// yield at most 42 chunks.
		String[] decoded = new String[42];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Only the first chunk length is fixed here; each later length is read from the character
		// that follows the previous chunk.
		char chunkLength = 18;
		int offset = -1;
		int key = 56;
		boolean secondPart = false;
		while (true) {
			// Skips the length character, so a chunk of 18 starting at 0 leaves its successor's
			// length at 18 and the next chunk starting at 19.
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 59; break;
					case 1: mask = 27; break;
					case 2: mask = 78; break;
					case 3: mask = 46; break;
					case 4: mask = 68; break;
					case 5: mask = 59; break;
					default: mask = 12; break;
				}
				// XOR with key ^ mask is its own inverse, and the mask repeats every seven
				// characters.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// Once the first source is exhausted, the loop restarts once on the second source with
			// chunk length 5 and key 4; secondPart stops it after that.
			if (secondPart) break;
			packed = "";
			packedLength = packed.length();
			chunkLength = 5;
			offset = -1;
			key = 4;
			secondPart = true;
		}
		strings = decoded;
	}
}
