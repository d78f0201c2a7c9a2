/*
 * Builds an SWT page for entering a user account. A role combo at the top rebuilds a second grid
 * of fields for the chosen role. Inside that grid, an account-type combo switches which of the
 * local, LDAP user, LDAP group and TSM controls are enabled. Name, domain and password typed
 * before a role change are kept and reused as initial values in the rebuilt grid. validate runs
 * required, name, license and service checks in order and only then calls store, which adds the
 * account to Bootstrap.config.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AccountType;
import app.Bootstrap;
import app.UserRole;
import shop.CheckBoxField;
import shop.ComboBox;
import shop.ComboField;
import shop.ResultDialog;
import shop.TextField2;
import shop.UiFactory;
import shop.func.PasswordCheck;
import tobject.TObject;

public class UserPropertiesPage extends BasePage{
	
	/**
	 * These hold name, domain and password between role switches. They start empty, so the first
	 * build shows blank fields.
	 */
	private String userNameValue = "";
	private String domainValue = "";
	private String passwordValue = "";
	/**
	 * Labels and property keys are read from this table by fixed index throughout the page. Only
	 * the static initializer fills it.
	 */
	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[54];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Each chunk's length is a char value: it starts from the one given here, and after each
		// chunk the next length is read from the packed text at the current position.
		char chunkLength = '+';
		int pos = -1;
		int key = 122;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 1;
					break;
				default:
					mask = 48;
					break;
				}
				// Each char is XORed with key ^ mask, and mask cycles through seven values by
				// position within the chunk.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			// Entries are interned, so equal entries share one instance.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// When the first packed source runs out, a second one is decoded with its own first
			// length and key. lastPart ends the loop after that second pass.
			if (lastPart) {
				break;
			}
			lastPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '%';
			pos = -1;
			key = 40;
		}
		strings = decoded;
	}

	
	public UserPropertiesPage(){
		
		// The title starts as the CLIENT role's title until a role selection replaces it.
		super(strings[41]);
		
		this.setPageTitle(titleFor(UserRole.CLIENT));	
	}
	

	@Override
	public void createControls(Composite parent) {
		
		Composite sbox1 = UiFactory.createRowComposite(parent, 2); 
		
			String oldPassword = SessionPage.getStoredPassword();
		
			sbox1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		
			roleCombo = new ComboField(
					sbox1, 
					strings[29], 
					UserRole.choices(), "");
			
			roleCombo.setWidth(200);
		
		final Composite sbox2 = UiFactory.createGridComposite(parent, 2);
		
		roleCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				// userNameField is null before the first build, so nothing is saved on the first
				// selection.
				if (userNameField != null) {
	
					userNameValue = userNameField.getValue();
					domainValue = domainField.getValue();
					passwordValue = passwordField.getValue();
	
				}
			}
			catch (IllegalArgumentException e2) {
				throw e2;
			}
			
			// The grid is cleared before the build, so it holds only the new role's controls.
			UiFactory.clear(sbox2);
			
			UserRole role = UserRole.fromIndex((roleCombo.getSelectedIndex()).intValue());
			
			try {
				// Only SPADMIN, SYSTEMADMIN and CLIENT build controls here.
				if (role == UserRole.SPADMIN) buildSpAdminControls(sbox2);
			}
			catch (IllegalArgumentException e2
			) {
				throw e2;}
			try {
				if (role == UserRole.SYSTEMADMIN) buildSystemAdminControls(sbox2);
			}
			catch (IllegalArgumentException e2) {
				throw e2;

			}
			try {
				if (role == UserRole.CLIENT) buildClientControls(sbox2);
			}
			catch (IllegalArgumentException e2) {
				throw e2;
			}
			
			// This runs after the build, so the new account-type combo's initial selection sets
			// the enabled state.
			updateEnabledState();
			
			this.setTitle(titleFor(role));	
	
			sbox2.layout(true);
			
			this.setMessage("");
			
			// Page bounds are recomputed because the grid's contents differ in size from role to
			// role.
			this.initializeBounds();
		});
		
		try {
			// This is called after the listener is registered. Unless ResultDialog's layout flag
			// is non-zero, the password held by SessionPage is then reset to empty.
			roleCombo.selectDefault();
		
			if (ResultDialog.getLayoutFlag() != 0) return;
		

			SessionPage.setStoredPassword("");
		
		}
		catch (IllegalArgumentException e2) {
			throw e2;
		}
	}
	
	/**
	 * Each account type enables one group, and everything else is disabled. LOCALUSER enables the
	 * local field and box, LDAPUSER the LDAP user button and field, LDAPGROUP the LDAP group
	 * button and field, and TSMUSER the TSM button. For example, choosing LDAPUSER sets only
	 * nameEnabled, so ldapUserButton and ldapUserField are enabled and the rest are turned off.
	 */
	private void updateEnabledState() {
    
		boolean userEnabled = false;
		boolean boxEnabled = false;
		boolean nameEnabled = false;
		boolean domainEnabled = false;
		boolean passEnabled = false;
		
		AccountType accountType = AccountType.fromIndex((accountTypeCombo.getSelectedIndex()).intValue());

		if (accountType == AccountType.LOCALUSER) {
			
			userEnabled = true;
			boxEnabled = true;
		}
		if (accountType == AccountType.LDAPUSER) {
			
			nameEnabled = true;
		}
		if (accountType == AccountType.LDAPGROUP) {
			
			passEnabled = true;
		}
		if (accountType == AccountType.TSMUSER) {
			
			domainEnabled = true;
		}
		
		// A field may be null or may still point to a control from an earlier build, which is why
		// these checks are needed. The system-admin and client builds create no TSM button, and
		// the SP-admin build creates no local user field or box.
		try {
			if (localUserField != null) {
				if (!localUserField.getControl().isDisposed()) {
			
					localUserField.setEnabled(userEnabled);
				}
			}
		}
		catch (IllegalArgumentException e) {
			throw e;
		}
		try {
			if (localUserBox != null) {
				if (!localUserBox.getControl().isDisposed()) {

					localUserBox.setEnabled(boxEnabled);
				}
			}
		}
		catch (IllegalArgumentException e2) {
			throw e2;
		}
		try {
			if (ldapGroupButton != null) {
				if (!ldapGroupButton.isDisposed()) {
				
					ldapGroupButton.setEnabled(passEnabled);;
					
					ldapGroupField.setEnabled(passEnabled);
				}
			}
		}
		catch (IllegalArgumentException e3) {
			throw e3;
		}
		try {
			if (ldapUserButton != null) {
				if (!ldapUserButton.isDisposed()) {
			
					ldapUserButton.setEnabled(nameEnabled);
					
					ldapUserField.setEnabled(nameEnabled);
				}
			}
		}
		catch (IllegalArgumentException e4) {
			throw e4;
		}
		try {
			if (tsmUserButton != null) {
				if (!tsmUserButton.isDisposed()) {
				
					tsmUserButton.setEnabled(domainEnabled);
				}
			}
		}
		catch (IllegalArgumentException e5) {
			throw e5;
		}
	}
	
	/**
	 * This creates the name, domain, password and enabled fields seeded from the saved values,
	 * then the account-type combo with system-admin choices, then the local and LDAP controls.
	 */
	private void buildSystemAdminControls(Composite sbox2) {
		
		userNameField = new TextField2(sbox2, strings[6], userNameValue, 50).focused();
		
		domainField = new TextField2(sbox2, strings[11], domainValue, 50);
		
		passwordField = new TextField2(sbox2, strings[49], passwordValue, 200);
		
		enabledCheckBox = new CheckBoxField(sbox2, strings[2], true);
		
		accountTypeCombo = new ComboField(sbox2, strings[48], AccountType.systemAdminChoices(), "");

			
		// Every account-type change reruns updateEnabledState.
		accountTypeCombo.addListener(SWT.Selection, (Listener & Serializable) e -> updateEnabledState());

		localUserField = new TextField2(sbox2, strings[7], "", 50);
		
		localUserBox = new ComboBox(sbox2, strings[4], "", 50);
		
		
		ldapUserButton = UiFactory.createButton(sbox2, strings[10]);
		
		UiFactory.setButtonWidth(ldapUserButton, 130);
		
		
		ldapUserButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				// Only a confirmed LDAP selection fills the LDAP user field and overwrites the
				// domain field.
				if (ldapBrowser.selectUser()) {
					ldapUserField.setValue(ldapBrowser.selectedName);
					
					
					domainField.setValue(ldapBrowser.selectedDomain);
				}
			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
		});
		
		
		// The button's listener reads this field only at click time, so it can be created after
		// the listener.
		ldapUserField = new TextField2(sbox2, "", 200);
		
		
		ldapGroupButton = UiFactory.createButton(sbox2, strings[8]);
		
		UiFactory.setButtonWidth(ldapGroupButton, 130);
		
		
		ldapGroupButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				if (ldapBrowser.selectGroup())
					ldapGroupField.setValue(ldapBrowser.selectedName);
			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
		});
			
		
		ldapGroupField = new TextField2(sbox2, "", 200);

		
	}
	
	/**
	 * The layout matches the system-admin build, but with client account choices, a preselected
	 * type from strings[20], different local labels and 220-wide LDAP fields.
	 */
	private void buildClientControls(Composite sbox2) {
		
		userNameField = new TextField2(sbox2, strings[6], userNameValue, 50).focused();
		
		domainField = new TextField2(sbox2, strings[11], domainValue, 50);
		
		passwordField = new TextField2(sbox2, strings[49], passwordValue, 200);
		
		enabledCheckBox = new CheckBoxField(sbox2, strings[2], true);

		accountTypeCombo = new ComboField(sbox2, strings[48],  AccountType.clientChoices(), strings[20]);
		
		accountTypeCombo.addListener(SWT.Selection, (Listener & Serializable) e -> updateEnabledState());
		
		
		localUserField = new TextField2(sbox2, strings[32], "", 50);
		
		localUserBox = new ComboBox(sbox2, strings[16], "", 50);
		
		
		ldapUserButton = UiFactory.createButton(sbox2, strings[10]);
		
		UiFactory.setButtonWidth(ldapUserButton, 130);
		
		ldapUserButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
			
				if (ldapBrowser.selectUser()) {
					ldapUserField.setValue(ldapBrowser.selectedName);

					domainField.setValue(ldapBrowser.selectedDomain);
				}
			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
		});
		
		
		ldapUserField = new TextField2(sbox2, "", 220);
		
		
		ldapGroupButton = UiFactory.createButton(sbox2, strings[8]);
		
		UiFactory.setButtonWidth(ldapGroupButton, 130);
		
		ldapGroupButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				if (ldapBrowser.selectGroup())
					ldapGroupField.setValue(ldapBrowser.selectedName);
			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
		});
		
		ldapGroupField = new TextField2(sbox2, "", 220);

	}
	
	/**
	 * This adds an SP-admin checkbox, unchecked by default, and a TSM button and field, but
	 * creates no local user field or box.
	 */
	private void buildSpAdminControls(Composite sbox2) {

		userNameField = new TextField2(sbox2, strings[24], userNameValue, 50).focused();
	
		domainField = new TextField2(sbox2, strings[19], domainValue, 50);
	
		passwordField = new TextField2(sbox2, strings[45], passwordValue, 200);
		
		enabledCheckBox = new CheckBoxField(sbox2, strings[47], true);
		
		spAdminCheckBox = new CheckBoxField(sbox2, strings[35], false);
		spAdminCheckBox.setToolTip(strings[28]);
	
		accountTypeCombo = new ComboField(sbox2, strings[50], AccountType.spAdminChoices(), "");
			
		accountTypeCombo.addListener(SWT.Selection, (Listener & Serializable) e -> updateEnabledState());
		
		ldapUserButton = UiFactory.createButton(sbox2, strings[33]);
		
		UiFactory.setButtonWidth(ldapUserButton, 130);
		
		ldapUserButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				
				if (ldapBrowser.selectUser()) {
					ldapUserField.setValue(ldapBrowser.selectedName);

					domainField.setValue(ldapBrowser.selectedDomain);
				}
			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
		});
		
		
		ldapUserField = new TextField2(sbox2, "", 200);
		
		
		ldapGroupButton = UiFactory.createButton(sbox2, strings[21]);
		
		UiFactory.setButtonWidth(ldapGroupButton, 130);
		
		ldapGroupButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				if (ldapBrowser.selectGroup())
					ldapGroupField.setValue(ldapBrowser.selectedName);
			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
		});
		
	
		ldapGroupField = new TextField2(sbox2, "", 200);
		
		tsmUserButton = UiFactory.createButton(sbox2, strings[22]);
		
		UiFactory.setButtonWidth(tsmUserButton, 130);
		
		// Each click opens a new SessionPage. Its selectedName is copied into tsmUserField only
		// when openDialog returns true.
		tsmUserButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			SessionPage serverSelectionDialog = new SessionPage();
			try {
				if (serverSelectionDialog.openDialog())
					tsmUserField.setValue(serverSelectionDialog.selectedName);
			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
		});
		
		
		tsmUserField = new TextField2(sbox2, "", 200);

	}
	
	/**
	 * Checks stop at the first failure: required fields, then the name, then the two license
	 * conditions, then the service's isValid. store runs only when all of them pass, and its
	 * result becomes validate's result.
	 */
	@Override
	protected boolean validate() {
		
			String userNameString2;

			try {
				if (!checkRequired(properties)) return false;
			
			}
			catch (IllegalArgumentException e)
			{
				throw e;
				
			}
			
			try {
				userNameString2 =
					Bootstrap.AuthService.checkName(properties.get(strings[31]));
		
				// checkName returns an empty string for an accepted name. Any other text rejects
				// it and shows strings[30].
				if (!userNameString2.isEmpty()) return UiFactory.showError(strings[30]);
			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
			
			try {
				// This blocks only when module 10 is unlicensed, strings[14] has no value and the
				// property under strings[40] equals 10. For example, if the module is licensed,
				// the check passes whatever the other two hold.
				if (
					!Bootstrap.AuthService.getModule(10).isLicensed() &&
					!properties.hasValue(strings[14]) &&
					(properties.getInt(strings[40])) == 10){
					{
						return UiFactory.showError(strings[17]);
					}
				}
			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}

			try {
				// This has the same shape as the check above, but for module 1, strings[5] and the
				// property under strings[37] equalling 1.
				if (
					!Bootstrap.AuthService.getModule(1).isLicensed() &&
					!properties.hasValue(strings[5])
					&& 
					(properties.getInt(strings[37])) == 1){
					{
						return UiFactory.showError(strings[3]);
					}
				}	

			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
			
			
			try {
				if (!Bootstrap.AuthService.isValid(properties))
					return UiFactory.showError(strings[26]);
				return store();

			}
			catch (IllegalArgumentException e2) {
				
				throw e2;
				
			}
			
			
}

	/** Saves the account where sign-in reads it; a local user's password (entered twice) is kept as its hash. */
	@Override
	protected boolean store() {
		TObject user = properties.clone();
		AccountType type = AccountType.fromIndex(accountTypeCombo.getSelectedIndex());
		user.put("NAME", userNameField.getValue().trim());
		user.put("ROLE", UserRole.toCode(UserRole.fromIndex(roleCombo.getSelectedIndex())));
		user.put("ACCOUNTTYPE", type.getCode());
		user.put("ENABLED", enabledCheckBox.isSelected());
		// A password is set only for LOCALUSER with an active local field. The local field and box
		// entries are first removed from the copy by label-derived keys, so only the hash is
		// saved.
		if (type == AccountType.LOCALUSER && localUserField.isActive()) {
			user.remove(key(localUserField.getLabel())).remove(key(localUserBox.getLabel()));
			try {
				user.put("PASSWORD", PasswordCheck.hash(localUserField.getValue()));
			} catch (Exception e) {
				// If hashing fails, its message is shown and showError's result is returned
				// without adding the user.
				return UiFactory.showError(e.getMessage());
			}
		}
		// The user is added only after every put, and after hashing where it applies, has
		// succeeded.
		Bootstrap.config.addUser(user);
		return true;
	}
}
