package app.results;

import app.AccountType;
import app.AppLogger;
import app.Bootstrap;
import app.UserRole;

import java.util.logging.Level;

import org.eclipse.rap.rwt.RWT;

import shop.func.DirectoryClient;
import shop.func.PasswordCheck;

import tobject.TObject;
import tobject.TResult;

import unnamed.DataException;
import unnamed.Session2;

public class LoginHandler 
{
	private static final String[] STRINGS;

	// decodes the string table: two blobs of length-prefixed, xor-masked chunks
	static {
		String[] decoded = new String[31];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\u0005';
		int key = 120;
		int pos = -1;
		boolean lastBlob = false;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 41;
						break;
					case 1:
						mask = 50;
						break;
					case 2:
						mask = 6;
						break;
					case 3:
						mask = 27;
						break;
					case 4:
						mask = 46;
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
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			chunkLength = '\u0007';
			key = 97;
			pos = -1;
			lastBlob = true;
		}
		STRINGS = decoded;
	}

	private final String userName;
	private final String password;
	public String message = "";
	private UserRole role = UserRole.CLIENT;
	private boolean spAuthorized = false;
	private final String emptyMessage = STRINGS[3];
	private TObject userRecord;
	private AccountType userType = AccountType.NONE;

	public LoginHandler(String uname, String psw) {
		userName = uname.trim();
		password = psw.trim();
	}

	public boolean login() 
	{

		if(userName.isEmpty() || password.isEmpty()) return false;
		
		userRecord = Bootstrap.config.findUser(userName) ;
	
		//System admin 
		if (loginWithRole(UserRole.SYSTEMADMIN)) {	
			AppLogger.LOGGER_MAIN.write(Level.INFO, STRINGS[26]);
			return true;
		}
		//sp admin
		else if (!spAuthorized && loginWithRole(UserRole.SPADMIN)) 
		{
			AppLogger.LOGGER_MAIN.write(Level.INFO, STRINGS[4]);
			return true;
		} 
		
		//client
		else if(!spAuthorized && loginWithRole(UserRole.CLIENT)) {
			AppLogger.LOGGER_MAIN.write(Level.INFO, STRINGS[18]);
			return true;
		} 
		
		else if(userRecord.isEmpty()) {
			
			message = emptyMessage;
			return loginTsmUser();
			
		}
		else 
		{
			role = UserRole.fromCode(userRecord.getInt(STRINGS[9]));
			userType = AccountType.fromCode(userRecord.getInt(STRINGS[29]));
			if(!userRecord.getBool(STRINGS[11])) {
				message = STRINGS[1];
				return false;
			}
			if(role == UserRole.SYSTEMADMIN || role == UserRole.CLIENT) 
			{
				if(userType == AccountType.LDAPUSER) {
					if(loginLdapUser()) return true;
				}
				else if(userType == AccountType.LOCALUSER) {
					if(loginLocalUser()) return true;				
				}
			}
		} 
		
		if(userRecord.isEmpty()) return false;
		
		return loginTsmUser();
	
	}
	
	public boolean loginTsmUser()
	{

		String context = AppSession.getContext();
		
		if(userName.equalsIgnoreCase(STRINGS[30])) return false;
		
	
	  	role =  UserRole.SPADMIN;
		userType = AccountType.TSMUSER;
		TResult results = new TResult();
		
		TResult table = Bootstrap.pendingTable.clone();
		table.removeWhere( row -> row.getInt(STRINGS[21]) != 0);
		
		// search the user on the servers listed in the table
		// and log in on each server where the user is found
		for (TObject row : table) 
		{
				try {
					
					 Session2 session = new Session2(row);
					 
					 TResult users = session.fetchUsers();
					 
					 if(users.containsValue(STRINGS[20], userName)) 
					{
						 row.put(STRINGS[16], password);
						 row.put(STRINGS[19], userName);
						 row.put(STRINGS[5], row.get(STRINGS[10]).toUpperCase());
						 
						 Session2 userSession = new Session2(row);
						 userSession.connect(false,false);
					 
						results.add(row.clone());
						
					} 
				} catch (DataException ex) {
				}
				if(context != null) break;
			}
	
			if(!results.hasNoRows()) 
			{
				AppSession.getInstance().setResult(results);
				if(userRecord.isEmpty()) 
				{
					userRecord = new TObject();
					userRecord.put(STRINGS[10], userName);
					userRecord.put(STRINGS[0], userName);
					userRecord.put(STRINGS[7],1);
				}
			
				AppSession.getInstance().setUserData(userRecord);
			
			}
			// error message when nothing matched, or when a context was present
			if(results.hasNoRows() || context != null) {
				message = STRINGS[27];
				AppLogger.LOGGER_MAIN.write(Level.INFO, message +  " " + userName  + STRINGS[14] + 
						RWT.getRequest().getRemoteAddr());
				
				AppLogger.LOGGER_MAIN.write(Level.INFO, STRINGS[13]);
			}
			return !results.hasNoRows();
		
    }
	
	private boolean loginLdapUser() 
	{

		final DirectoryClient ldapClient = new DirectoryClient(userName, password);
		if (ldapClient.isConnected()) 
		{
			AppSession.getInstance().setUserData( Bootstrap.config.findUser(userName));
			AppLogger.LOGGER_MAIN.write(Level.INFO, 
						STRINGS[8] + userName  + STRINGS[23] + RWT.getRequest().getRemoteAddr());
			return true;
		} 
		else {
			message = STRINGS[25];
			AppLogger.LOGGER_MAIN.write(Level.INFO, message +  " " + userName  + STRINGS[23] + RWT.getRequest().getRemoteAddr());
			return false;
		}
		
	}
	
	private boolean loginWithRole(UserRole level) 
	{
	
		String user = Bootstrap.config.getString(STRINGS[17], "");						
		String pass = Bootstrap.config.getSecret(STRINGS[28]);
		if(user.isEmpty() || pass.isEmpty()) 
		{
			return false;
		}

		final DirectoryClient ldapClient = new DirectoryClient(user,pass);
		if(ldapClient.isConnected() && ldapClient.matchUser(userName, Bootstrap.config.groupForRole(UserRole.toCode(level)))) 
		{
			spAuthorized = true;
			final DirectoryClient authClient = new DirectoryClient(userName, password);	
			if(authClient.isConnected()) 
			{
			
				TObject row = Bootstrap.config.findUserById(ldapClient.matchedId);
				if(!row.isEmpty()) {
					row.put(STRINGS[12],userName);
					row.put(STRINGS[15],ldapClient.matchedName );
					row.put(STRINGS[22],2);
					row.put(STRINGS[9],UserRole.toCode(level));
				}
				AppSession.getInstance().setUserData(row);
				AppLogger.LOGGER_MAIN.write(Level.INFO, STRINGS[24] + userName + 
						STRINGS[23] + ldapClient.matchedId + STRINGS[23] + RWT.getRequest().getRemoteAddr());
						return true;
				
			}
			else {
				return false;
			}
			
		} else {
			spAuthorized = false;
			message = emptyMessage;
			return false;
		}
		
	}
	
	protected boolean loginLocalUser() 
	{
		try {	
				if (PasswordCheck.matches(password, userRecord.get(STRINGS[6]))) {
					AppSession.getInstance().setUserData(userRecord);
					AppLogger.LOGGER_MAIN.write(Level.INFO, 
							STRINGS[2] + userName  + STRINGS[23] + RWT.getRequest().getRemoteAddr());
					return true;
				} else {
					message = emptyMessage;
					return false;
				}
		} catch(Exception e) {
			message = emptyMessage;
			return false;
		}
	}
	
}
