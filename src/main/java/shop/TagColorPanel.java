package shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import tobject.TResult;

public class TagColorPanel extends ResultDialog {

	final ArrayList<Button> tagButtons = new ArrayList<Button>();
	private final Map<Integer, String> editedNames = new HashMap<Integer, String>();
	static final TreeMap<Integer, Colors> tagColors;
	private static final String[] strings;

	private final TResult result2;
	private final Map<Integer, String> tagNames;
	public Integer selectedTag;
	private ResultPanel resultPanel;

	public TResult isDone() {
		return resultPanel == null ? result2 : resultPanel.getResult();
	}

	public TagColorPanel(TResult result, Map<Integer, String> tagNames, final Integer currentTag) {
		super(strings[2]);
		this.tagNames = tagNames;
		this.result2 = result;
		setDescription(strings[0]);
		setWidth(640);
		this.selectedTag = currentTag == null ? 0 : currentTag;
	}

	@Override
	protected void populateArea(Composite parent) {
		final Composite row = R.createGroup(parent, strings[10], 4);
		row.setBackgroundMode(SWT.INHERIT_FORCE);

		tagColors.keySet().forEach(key -> addTagRow(row, key));

		if (!result2.isEmpty2()) {
			resultPanel = new ResultPanel(parent, result2, strings[8], 10, strings[15], strings[13]);
			resultPanel.reload();
		}
	}

	private void addTagRow(final Composite row, final int key) {
		final Button btn = new Button(row, SWT.NONE);
		tagButtons.add(btn);
		btn.setText("");
		final Colors color = tagColors.get(key);
		btn.setForeground(color.getColor());
		if (key == selectedTag) {
			btn.setBackground(Colors.BLUE_LIGHT.getColor());
		}
		btn.addListener(SWT.Selection, (Listener & Serializable) e -> {
			selectedTag = key;
			tagButtons.forEach(b -> b.setBackground(Colors.WHITE.getColor()));
			btn.setBackground(Colors.BLUE_LIGHT.getColor());
		});
		btn.setSelection(key == selectedTag);
		R.setWidthHint(btn, 40);

		final Text text = new Text(row, SWT.SINGLE | SWT.BORDER);
		text.setText(tagNames.get(key));
		text.setLayoutData(R.horizontalFill());
		text.addListener(SWT.Modify, (Listener & Serializable) e -> {
			editedNames.put(key, text.getText());
		});
		text.setEnabled(key != 0);
	}

	public Map<Integer, String> markFinished() {
		return editedNames;
	}

	@Override
	protected boolean validate() {
		setMessage("");
		return true;
	}

	static {
		// decodes the string table, then fills the tag colours
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0007';
		int offset = -1;
		outer: while (true) {
			int seed = 62;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int mode = stage;
				int modeCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int limit = charCount;
				char[] buffer = chars;
				int seedCopy = seed;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int seedCopy2 = seedCopy;
						limit = limitCopy;
						if (limitCopy <= pos) {
							String value = new String(buffer).intern();
							int limitCopy2 = limit;
							switch (mode) {
								case 0:
									{
										decoded[count++] = value;
										if ((offset += chunkLength) < packedLength) {
											chunkLength = packed.charAt(offset);
											break;
										}
										strings = decoded;
										tagColors = new TreeMap<Integer, Colors>();
										tagColors.put(0, Colors.TAG_NONE);
										tagColors.put(1, Colors.TAG_RED);
										tagColors.put(2, Colors.TAG_ORANGE);
										tagColors.put(3, Colors.TAG_GREEN);
										tagColors.put(4, Colors.TAG_BLUE);
										tagColors.put(5, Colors.TAG_PURPLE);
										break outer;
									}
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\u001e';
									offset = -1;
									break;
							}
							seed = 33;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int xorSeed = seedCopy;
					char[] target = buffer;
					int targetIndex = pos;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int seedValue = xorSeed;
						char original = target[targetIndex];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 121;
								break;
							case 1:
								mask = 92;
								break;
							case 2:
								mask = 90;
								break;
							case 3:
								mask = 50;
								break;
							case 4:
								mask = 101;
								break;
							case 5:
								mask = 18;
								break;
							default:
								mask = 107;
								break;
						}
						out[outIndex] = (char) (original ^ (seedValue ^ mask));
						pos++;
						if (seedCopy != 0) {
							ready = 1;
							break;
						}
						xorSeed = seedCopy;
						target = buffer;
						targetIndex = seedCopy;
					}
				}
			}
		}
	}

	public static Color getTagColor(int tagRank) {
		return tagColors.containsKey(tagRank) ? tagColors.get(tagRank).getColor() : null;
	}

	public static boolean isAllowed(Integer tag, final Map<Integer, Boolean> exclusions) {
		if (!exclusions.containsValue(true)) {
			return true;
		}
		if (exclusions.get(tag) == null) {
			return false;
		}
		if (tag == 0 || !exclusions.get(tag)) {
			return false;
		}
		return true;
	}

}
