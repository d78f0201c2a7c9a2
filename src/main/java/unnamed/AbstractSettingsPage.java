package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.Answer;
import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.ComboField2;
import shop.ResultDialog;
import shop.SpinnerField;
import shop.TextField2;

import tobject.TObject;

abstract class AbstractSettingsPage extends BaseTagPanel
{
	ComboField primaryChoice;
	final ArrayList<String> typeItems;
	final ArrayList<String> typeValues;
	TextField2 nameField;
	CheckBoxField enabledFlag;
	ComboField typeChoice;
	SpinnerField countField;
	SpinnerField amountField;
	TextField2 codeField;
	TextField2 prefixField;
	CheckBoxField activeFlag;
	final ArrayList<String> optionKeys;
	ComboField2 listField;
	CheckBoxField checkedFlag;
	ComboField selectField;
	final ArrayList<String> selectOptions;
	/** The settings section the page takes its captions from. */
	TObject settings;
	
	private static final String[] keys;
	
	// Decodes the key table
	static
	{
		String[] table = new String[26];
		int count = 0;
		String data = "";
		int dataLength = ""
			.length();
		char chunkLength = '\u0004';
		int position = -1;
		outer: while (true)
		{
			int salt = 2;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int mode = -1;
			while (true)
			{
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int chunkSalt = salt;
				int pending;
				if (charCount <= 1)
				{
					pending = 0;
				}
				else
				{
					pending = 1;
				}
				while (true)
				{
					if (pending != 0)
					{
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int saltCopy = chunkSalt;
						limit = limitCopy;
						if (limitCopy <= charIndex)
						{
							String value = new String(buffer).intern();
							int limitValue = limit;
							switch (currentMode)
							{
								case 0:
									table[count++] = value;
									if ((position += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(position);
										break;
									}
									keys = table;
									break outer;
								default:
									table[count++] = value;
									if ((position += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(position);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\t';
									position = -1;
									break;
							}
							salt = 71;
							position++;
							chunk = data.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int xorSalt = chunkSalt;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true)
					{
						char[] targetArray = target;
						int slot = targetIndex;
						int baseSalt = xorSalt;
						char original = target[targetIndex];
						int mask;
						switch (charIndex % 7)
						{
							case 0:
								mask = 121;
								break;
							case 1:
								mask = 109;
								break;
							case 2:
								mask = 24;
								break;
							case 3:
								mask = 62;
								break;
							case 4:
								mask = 34;
								break;
							case 5:
								mask = 63;
								break;
							default:
								mask = 123;
								break;
						}
						targetArray[slot] = (char) (original ^ (baseSalt ^ mask));
						charIndex++;
						if (chunkSalt != 0)
						{
							pending = 1;
							break;
						}
						xorSalt = chunkSalt;
						target = buffer;
						targetIndex = chunkSalt;
					}
				}
			}
		}
	}
	
	AbstractSettingsPage(Session2 session) throws DataException
	{
		super(session);
		typeItems = new ArrayList<>(
			Arrays.asList(keys[0xc], keys[0x14], keys[2], keys[0], keys[0x12], keys[0x10],
				keys[0x19], keys[0xf], keys[8]));
		typeValues = new ArrayList<>(
			Arrays.asList(keys[0x13], keys[0xb], keys[0x18]));
		optionKeys = new ArrayList<>(List.of(keys[4]));
		selectOptions = new ArrayList<>(List.of(""));
		
		setModified(true);
		
		selectOptions.addAll(session.getStore().listValues(keys[0x11]));
		
		if (ResultDialog.getLayoutFlag() == 0)
		{
			ProgressPage.setCounts(new int[4]);
		}
	}
	
	/** Shows the text as the title of the page. */
	void setTitleText(String text)
	{
		setDescription(text);
	}
	
	/** Shows the text below the title once the page is open. */
	void setInfoText(String text)
	{
		setLabel(text);
	}
	
	@Override
	public boolean process(TObject object)
	{
		if (isAvailable(nameField))
		{
			if (!hasValue(nameField))
			{
				return false;
			}
			
			object.put(keys[5], nameField.getValue());
		}
		
		if (isAvailable(primaryChoice))
		{
			if (!hasValue(primaryChoice))
			{
				return false;
			}
			
			object.put(keys[0x17], primaryChoice.getValue());
		}
		
		if (isAvailable(typeChoice))
		{
			object.put(keys[3], typeChoice.getValue());
		}
		
		if (hasValue(countField))
		{
			object.put(keys[7], countField.getValue());
		}
		
		if (hasValue(amountField))
		{
			object.put(keys[6], amountField.getValue());
		}
		
		if (isAvailable(codeField))
		{
			object.put(keys[0xd], codeField.getValue());
		}
		
		if (isAvailable(prefixField))
		{
			object.put(keys[0xe], prefixField.getValue());
		}
		
		if (isAvailable(activeFlag))
		{
			object.put(keys[0x16], activeFlag.describe(Answer.YES_NO));
		}
		
		if (isAvailable(enabledFlag))
		{
			object.put(keys[0x15], enabledFlag.describe(Answer.YES_NO));
		}
		
		if (isAvailable(listField))
		{
			object.put(keys[9], listField.getText());
		}
		
		if (isAvailable(selectField))
		{
			object.put(keys[0xa], selectField.getValue());
		}
		
		if (isAvailable(checkedFlag))
		{
			object.put(keys[1], checkedFlag.describe(Answer.YES_NO));
		}
		
		return true;
	}
}
