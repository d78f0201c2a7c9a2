package unnamed;

import org.eclipse.swt.custom.CTabFolder;

import shop.ImageRegistry;

class ConsoleTab extends BaseTab {

	private final Session2 repository;

	private static final String imageName;
	static {
		// Decodes the image name
		char[] v = "".toCharArray();
		int j = 0;
		do {
			v[j] = (char) (v[j] ^ (21 ^ (j % 7 == 0 ? 23
					: j % 7 == 1 ? 35 : j % 7 == 2 ? 23
							: j % 7 == 3 ? 123
									: j % 7 == 4 ? 91 : j % 7 == 5 ? 19
											: 127)));
		} while (++j < v.length);
		imageName = new String(v).intern();
	}


	/**
	 *
	 * Constructs a new tab of kind {@code TabKind.CONSOLE} <br>
	 * associated with the specified repository
	 *
	 *
	 * @param folder
	 *            the folder to put the tab in
	 * @param repository
	 *            the repository that backs this tab
	 */
	public ConsoleTab(CTabFolder folder, Session2 repository) {
		super(folder, TabKind.CONSOLE, repository.getName());
		setShowClose(true);
		setImage(ImageRegistry.getImage(imageName));
		this.repository = repository;
	}

	public void createControl() {
		content = new ContentView(repository).create(getParent());
		setControl(content);
	}
}
