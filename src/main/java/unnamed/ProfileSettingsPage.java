package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.CheckBoxField;
import shop.ComboField;
import shop.ComboField2;
import shop.ResultBuilder;
import shop.SpinnerField;
import shop.TextField2;
import shop.UiUtil;

public class ProfileSettingsPage extends AbstractSettingsPage
{
	private static final String[] labelKeys;
	
	// Decodes the label key table
	static
	{
		String[] table = new String[33];
		int count = 0;
		String data = "";
		int dataLength = ""
			.length();
		char chunkLength = '\u0006';
		int position = -1;
		outer: while (true)
		{
			int salt = 109;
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
									labelKeys = table;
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
									chunkLength = '\f';
									position = -1;
									break;
							}
							salt = 5;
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
								mask = 97;
								break;
							case 1:
								mask = 111;
								break;
							case 2:
								mask = 115;
								break;
							case 3:
								mask = 65;
								break;
							case 4:
								mask = 64;
								break;
							case 5:
								mask = 86;
								break;
							default:
								mask = 63;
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
	
	public ProfileSettingsPage(Session2 session) throws DataException
	{
		super(session);
		settings = session.getSettings(labelKeys[0x20]);
		setTitleText(labelKeys[0x13]);
		setInfoText(labelKeys[0x11]);
	}
	
	@Override
	public void populateArea(Composite composite)
	{
		Composite composite1 = UiUtil.createGrid(composite, 2);
		composite1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		primaryChoice = new ComboField(composite1, labelKeys[0x1e], typeItems,
			labelKeys[6]);
		Composite composite2 = UiUtil.createSection(composite, 2);
		// Rebuilds the form below whenever another type is selected
		primaryChoice.addListener(SWT.Selection, (Listener & Serializable) event -> {
			int selection = primaryChoice.getSelectionIndex();
			
			try
			{
				UiUtil.clear(composite2);
				if (selection == 0)
				{
					buildFullForm(composite2);
				}
			} catch (IllegalArgumentException illegalargumentexception)
			{
				throw passThrough(illegalargumentexception);
			}
			
			try
			{
				if (selection == 1)
				{
					buildPartialForm(composite2);
				}
			} catch (IllegalArgumentException illegalargumentexception)
			{
				throw passThrough(illegalargumentexception);
			}
			
			try
			{
				if (selection == 2)
				{
					buildMinimalForm(composite2);
				}
			} catch (IllegalArgumentException illegalargumentexception)
			{
				throw passThrough(illegalargumentexception);
			}
			
			try
			{
				if (selection == 3)
				{
					buildCompactForm(composite2);
				}
			} catch (IllegalArgumentException illegalargumentexception)
			{
				throw passThrough(illegalargumentexception);
			}
			
			try
			{
				if (selection == 4)
				{
					buildStandardForm(composite2);
				}
			} catch (IllegalArgumentException illegalargumentexception)
			{
				throw passThrough(illegalargumentexception);
			}
			
			try
			{
				if (selection == 5)
				{
					buildExtendedForm(composite2);
				}
			} catch (IllegalArgumentException illegalargumentexception)
			{
				throw passThrough(illegalargumentexception);
			}
			
			try
			{
				if (selection == 6)
				{
					buildAltForm(composite2);
				}
			} catch (IllegalArgumentException illegalargumentexception)
			{
				throw passThrough(illegalargumentexception);
			}
			
			try
			{
				if (selection == 7)
				{
					buildAdvancedForm(composite2);
				}
			} catch (IllegalArgumentException illegalargumentexception)
			{
				throw passThrough(illegalargumentexception);
			}
			
			try
			{
				if (selection == 8)
				{
					buildBasicForm(composite2);
				}
			} catch (IllegalArgumentException illegalargumentexception)
			{
				throw passThrough(illegalargumentexception);
			}
			
			composite2.layout(true);
			setMessage("");
			initializeBounds();
		});
		primaryChoice.getCombo().setVisibleItemCount(10);
		primaryChoice.fireSelection();
	}
	
	private void buildFullForm(Composite composite)
	{
		nameField = new TextField2(composite,
			settings.getDescription(labelKeys[0x1f]), "", 30).markRequired();
		activeFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0x1b]), false);
		enabledFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0x14]), false);
		typeChoice = new ComboField(composite,
			settings.getDescription(labelKeys[0x15]), typeValues, labelKeys[0x17]);
		countField = new SpinnerField(composite,
			settings.getDescription(labelKeys[8]), 301, 1, 0xfeff);
		amountField = new SpinnerField(composite,
			settings.getDescription(labelKeys[0x1a]), 300, 1, 0xfeff);
		codeField = new TextField2(composite,
			settings.getDescription(labelKeys[0x1c]), "", 5);
		codeField.setDigitsOnly();
	}
	
	private void buildPartialForm(Composite composite)
	{
		nameField = new TextField2(composite,
			settings.getDescription(labelKeys[0x1f]), "", 30).markRequired();
		activeFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0x1b]), false);
		UiUtil.createLabel(composite, settings.getDescription(labelKeys[0x12]));
		prefixField = new TextField2(composite, "", 3);
		enabledFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0x14]), false);
		typeChoice = new ComboField(composite,
			settings.getDescription(labelKeys[0x15]), typeValues, labelKeys[0x17]);
	}
	
	private void buildMinimalForm(Composite composite)
	{
		nameField = new TextField2(composite,
			settings.getDescription(labelKeys[0x1f]), "", 30).markRequired();
		typeChoice = new ComboField(composite,
			settings.getDescription(labelKeys[0x15]), typeValues, labelKeys[0x17]);
	}
	
	private void buildCompactForm(Composite composite)
	{
		nameField = new TextField2(composite,
			settings.getDescription(labelKeys[0x1f]), "", 30).markRequired();
		activeFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0x1b]), false);
	}
	
	private void buildStandardForm(Composite composite)
	{
		nameField = new TextField2(composite,
			settings.getDescription(labelKeys[0x1f]), "", 30).markRequired();
		enabledFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0x14]), false);
		typeChoice = new ComboField(composite,
			settings.getDescription(labelKeys[0x15]), typeValues, labelKeys[0x17]);
	}
	
	private void buildExtendedForm(Composite composite)
	{
		nameField = new TextField2(composite,
			settings.getDescription(labelKeys[0x1f]), "", 30).markRequired();
		activeFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0x1b]), false);
		enabledFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0x14]), false);
		typeChoice = new ComboField(composite,
			settings.getDescription(labelKeys[0x15]), typeValues, labelKeys[0x17]);
		checkedFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[3]), false);
		listField = new ComboField2(composite, (new ResultBuilder(optionKeys))
			.compact().setPrefix(settings.getDescription(labelKeys[2]))
			.setSuffix(labelKeys[0xc]));
	}
	
	private void buildAltForm(Composite composite)
	{
		nameField = new TextField2(composite,
			settings.getDescription(labelKeys[0x1f]), "", 30).markRequired();
		selectField = new ComboField(composite,
			settings.getDescription(labelKeys[0x1d]), selectOptions, "");
	}
	
	private void buildAdvancedForm(Composite composite)
	{
		nameField = new TextField2(composite,
			settings.getDescription(labelKeys[0xe]), "", 30).markRequired();
		activeFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0]), false);
		enabledFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[0x18]), false);
		typeChoice = new ComboField(composite,
			settings.getDescription(labelKeys[0xf]), typeValues, labelKeys[0xb]);
		checkedFlag = new CheckBoxField(composite,
			settings.getDescription(labelKeys[4]), false);
		listField = new ComboField2(composite, (new ResultBuilder(optionKeys))
			.compact().setPrefix(settings.getDescription(labelKeys[0x10]))
			.setSuffix(labelKeys[1]));
	}
	
	private void buildBasicForm(Composite composite)
	{
		nameField = new TextField2(composite,
			settings.getDescription(labelKeys[0x1f]), "", 30).markRequired();
	}
	
	@Override
	protected boolean validate()
	{
		if (!processCopy(settings))
		{
			return false;
		}
		
		try
		{
			process(ConfigParser.load(task));
		} catch (DataException dataexception1)
		{
			UiUtil.showError(dataexception1.getMessage());
			return false;
		}
		
		return true;
	}
	
	private static RuntimeException passThrough(RuntimeException exception)
	{
		return exception;
	}
}
