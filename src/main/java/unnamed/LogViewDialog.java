package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.AppFont;
import shop.BaseDialog;
import shop.ComboField;
import shop.ComboField2;
import shop.ResultBuilder;
import shop.ResultDialog;
import shop.TextField;
import shop.WidgetFactory;

import tobject.TResult;

public class LogViewDialog extends BaseDialog{
	private static final String[] STRINGS;

	static {
		String[] table = new String[23];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		setGuard(null);
		char segmentLength = '\u0002';
		int offset = -1;
		int key = 18;
		boolean lastBlock = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
			// each character is xored with the block key and a repeating seven-entry mask
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 7;
					break;
				case 5:
					mask = 33;
					break;
				default:
					mask = 58;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < dataLength) {
				segmentLength = data.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = '\u0002';
			offset = -1;
			key = 67;
			lastBlock = true;
		}
		STRINGS = table;
	}

	private static String S(int index) {
		return STRINGS[index];
	}

	private final Session2 session;
	private final String initialText;
	private Text textArea;
	private final ArrayList<String> skipWords = new ArrayList<String>(Arrays.asList(S(2),
				  S(22)
				  ));
	private ComboField2 historyCombo;
	private TextField resultCounter;
	private ComboField resultList;
	private final String title = S(14);
	Composite panel;
	private final Pattern linePattern;

	public LogViewDialog(Session2 session,String text) {
		super(S(19)
			  ,920,768);
		linePattern = Pattern.compile(S(11)
									  ,Pattern.CASE_INSENSITIVE);
		this.session = session;
		initialText = text;
	}
	private void loadText(String text,boolean collectMatches){
		ResultDialog[] guardState = getGuard();
		String content = session.readText(S(0)
				+ text);
		if(collectMatches){
			String[] lines = content.split("\n");
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				Matcher matcher = linePattern.matcher(line);
				if (matcher.find() && i > 6) {
					String key = matcher.group();
					if (String.valueOf(line.charAt(0)).equals("")
							&& !skipWords.contains(key)) {
						String identStr = i + 1 < lines.length ? lines[i + 1].trim() : "";
						if (identStr.isEmpty() || String.valueOf(identStr.charAt(0)).equals("")) {
							identStr = "";
						} else {
							identStr = " " + identStr;
						}
						resultList.getCombo().add(line + identStr);
						resultList.getCombo().setData(line + identStr, key);
					}
				}
				if (guardState != null) {
					break;
				}
			}
			String counter = "";
			if (resultList.getCombo().getItemCount() > 0)
				counter = S(21)
						+ resultList.getCombo().getItemCount() + "";

			resultList.setEnabled(resultList.getCombo().getItemCount() > 0);
			resultCounter.setEnabled(resultList.getCombo().getItemCount() > 0);
			resultCounter.getLabel().setText(S(8)
					+ counter);
			panel.layout(true);
		}
		textArea.setText(content);
	}
	private void submitSearch() {
		String text = historyCombo.getText();
		resultList.getCombo().removeAll();
		historyCombo.getCombo().add(text);
		historyCombo.getCombo().setData(text,text);
		loadText(text,true);
	};
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = WidgetFactory.createContainer(parent,1);
		panel = WidgetFactory.createPanel(comp,3);
		var builder = new ResultBuilder(new ArrayList<String>()).setSuffix(""
				).compact().setPrefix(S(4)
				);
		historyCombo = new ComboField2(panel,builder);
		historyCombo.getCombo().setData(initialText);
		historyCombo.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		historyCombo.addListener(SWT.KeyDown,(Listener & Serializable)e-> {
			if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
				submitSearch();
				}
			});
		historyCombo.addListener(SWT.Selection,(Listener & Serializable)e-> {
			submitSearch();
			});
		Button searchButton = WidgetFactory.createButton(panel,S(13)
				);
		searchButton.addListener(SWT.Selection,(Listener & Serializable)e-> {
			submitSearch();
			});
		resultCounter = new TextField(panel,title);
		resultList = new ComboField(panel,TResult.EMPTY,""
				);
		resultList.getCombo().addListener(SWT.Selection,(Listener & Serializable)e->
		loadText((String) resultList.getCombo().getData(resultList.getSelectedText()),false));
		resultList.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new TextField(panel,""
				);
		ResultDialog[] guardState = getGuard();
		textArea = new org.eclipse.swt.widgets.Text(comp,SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
		textArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
		textArea.setFont(AppFont.CONSOLE3.getFont());
		historyCombo.getCombo().add(initialText);
		historyCombo.getCombo().setData(initialText,initialText);
		historyCombo.select(0);
		loadText(initialText,true);
		historyCombo.refresh();
		WidgetFactory.layoutPanel(panel,1);
		WidgetFactory.layoutButton(searchButton,1);
		if (guardState != null) {
			int counter = ResultDialog.getCounter();
			counter++;
			ResultDialog.setCounter(counter);
		}
		return comp;
	}
	@Override
	protected void createButtonsForButtonBar(Composite parent) {}
	@Override
	protected Control createButtonBar(Composite comp) {return null;}
	private static ResultDialog[] guard;

	public static void setGuard(ResultDialog[] guard) {
		LogViewDialog.guard = guard;
	}

	public static ResultDialog[] getGuard() {
		return LogViewDialog.guard;
	}
}
