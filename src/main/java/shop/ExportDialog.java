package shop;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import tobject.TObject;
import tobject.TResult;

public class ExportDialog extends BaseDialog {
	private final TResult filteredRows = new TResult();
	private Text textArea;

	private final LinkedHashMap<String, Integer> columnWidths = new LinkedHashMap<>();
	private final TObject headers = new TObject();
	private int maxLength = 0;

	final MenuController view;

	private static final String[] TAG;

	// Decodes the text table: length-prefixed entries in two blocks, each char
	// XOR-masked with the block key and a rolling 7-value mask.
	static {
		String[] decoded = new String[24];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0002';
		int position = -1;
		int key = 109;
		boolean lastBlock = false;

		while (true) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();

			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 92;
					break;
				case 4:
					mask = 29;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 125;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}

			if (lastBlock) {
				break;
			}

			data = "";
			dataLength = data.length();
			partLength = '"';
			position = -1;
			key = 82;
			lastBlock = true;
		}

		TAG = decoded;
	}

	public ExportDialog(final MenuController view) {
		super(TAG[18], 1024, 600);
		this.view = view;

		computeWidths();
		loadRows(false);
	}

	private void loadRows(boolean onlySelection) {
		TResult source = new TResult();

		if (onlySelection) {
			for (TableItem item : view.context.getTable().getSelection()) {
				source.add((TObject) item.getData());
			}
		} else {
			source = view.context.getAllRows();
		}

		buildRows(source);
	}

	private void buildRows(TResult source) {
		filteredRows.clearRows();

		for (final TObject row : source) {
			final TObject filteredRow = new TObject();

			for (var entry : view.context.entries.entrySet()) {
				final String key = entry.getKey().toUpperCase();
				if (!row.hasKey(key)) {
					continue;
				}

				if (isExcluded(key)) {
					continue;
				}

				final String raw = cellValue(row, key);
				filteredRow.put(key, raw);

				int length = raw.length();

				if (!columnWidths.containsKey(key) || columnWidths.get(key) < length) {
					columnWidths.put(key, length);
				}
			}
			filteredRows.add(filteredRow);
		}
	}

	private String cellValue(TObject row, String key) {
		String value = view.context.getDisplayValue(row, key) != null ? view.context.getDisplayValue(row, key) : row.get(key);

		if (value.contains(TAG[15])) {
			value = row.get(key);
		}

		return value;
	}

	private boolean isExcluded(String key) {
		return key.equalsIgnoreCase(TAG[20])
				|| key.equalsIgnoreCase(TAG[3])
				|| key.equalsIgnoreCase(TAG[8]);
	}

	private void computeWidths() {
		for (var entry : view.context.entries.entrySet()) {
			final String key = entry.getKey().toUpperCase();
			if (isExcluded(key)) {
				continue;
			}

			String label = entry.getValue().label;

			if (label.isEmpty()) {
				label = key;
			}

			label = label.replace("\n", " ");

			headers.put(key, label);

			int length = label.length();
			if (!columnWidths.containsKey(key) || columnWidths.get(key) < length) {
				columnWidths.put(key, length);
			}

			if (length > maxLength) {
				maxLength = length;
			}
		}
	}

	private String buildTabText() {
		StringBuilder sb = new StringBuilder();

		for (TObject row : new TResult().add(headers).append(filteredRows)) {
			for (var entry : row) {
				String key = entry.getKey();
				if (!columnWidths.containsKey(key)) {
					continue;
				}

				int width = columnWidths.get(key);
				String value = row.get(key);

				sb.append(String.format(TAG[0] + (width + 3) + "", value)).append("\t");
			}

			sb.append("\n");
		}

		return sb.toString();
	}

	private String buildNumberedText() {
		StringBuilder sb = new StringBuilder();
		for (TObject row : filteredRows) {
			for (var entry : row) {
				String key = entry.getKey();
				if (!columnWidths.containsKey(key)) {
					continue;
				}

				sb.append(String.format(TAG[11] + (maxLength + 1) + "", headers.get(key)))
						.append(TAG[7]).append(row.get(key)).append("\n");
			}
			sb.append("\n");
		}

		return sb.toString();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = UiFactory.createComposite(parent, 1);
		Composite formView = UiFactory.createRowComposite(container, 7);

		CheckBoxField checkBox = new CheckBoxField(formView, TAG[21], true);
		checkBox.addListener(SWT.Selection, (Listener & Serializable) event -> {
			textArea.setText(checkBox.isChecked() ? buildTabText() : buildNumberedText());
			textArea.forceFocus();
		});

		UiFactory.addSpacer(formView, 10);

		CheckBoxField otherBox = new CheckBoxField(formView, TAG[17], false);
		otherBox.addListener(SWT.Selection, (Listener & Serializable) event -> {
			loadRows(otherBox.isChecked());
			textArea.setText(checkBox.isChecked() ? buildTabText() : buildNumberedText());
			textArea.forceFocus();
		});

		UiFactory.addSpacer(formView, 10);

		Button copy = UiFactory.createCopyButton(formView);
		copy.addListener(SWT.Selection, (Listener & Serializable) event -> {
			UiFactory.copyToClipboard(textArea.getText());
		});

		textArea = new Text(container, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		textArea.setText(buildTabText());
		GridData gridData = new GridData(GridData.FILL_BOTH);
		textArea.setLayoutData(gridData);
		textArea.forceFocus();
		Font customFont = AppFont.CONSOLE1.getFont();
		textArea.setFont(customFont);

		return container;
	}
}
