package app.results;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.SingletonUtil;
import org.eclipse.rap.rwt.client.service.ExitConfirmation;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import app.Bootstrap;
import app.Browser2;
import app.Platform;
import app.UserRole;

import shop.BasePanel;
import shop.ComboField;
import shop.CompareTablesPanel;
import shop.ServiceHandler;
import shop.ShapeSet;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public final class AppSession
{
  private static boolean handlerRegistered;

  public FontRegistry fontRegistry;
  public TabPanel page;
  public Composite parent;

  private Long lastActivity = System.currentTimeMillis();
  private String sessionId;
  private TObject userData = new TObject();
  private UserRole role = UserRole.CLIENT;
  private static String context;
  private ResourceBundle bundle;
  private static final String[] strings;

  public final LinkedHashMap<String, ShapeSet> entries = new LinkedHashMap<>();
  public final TObject data = new TObject();
  public final String userAgent = RWT.getRequest().getHeader(strings[13]);

  public TResult result = null;
  public String remoteAddress = "";

  public Browser2 browser = Browser2.OTHER;
  public Platform platform = Platform.OTHER;

  // decodes the string table used by this class
  static {
    String[] decoded = new String[20];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    setContext(null);
    char chunkLength = '\u0004';
    int position = -1;
    int key = 73;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 80;
            break;
          case 2:
            mask = 45;
            break;
          case 3:
            mask = 9;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 78;
            break;
          }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
        }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
        }
      if (secondPart) {
        break;
        }
      encoded = "";
      encodedLength = "".length();
      chunkLength = '$';
      position = -1;
      key = 64;
      secondPart = true;
      }
    strings = decoded;
    handlerRegistered = false;
  }

  /**
   * Returns the current instance of AppSession for the active session.
   *
   * @return the current AppSession instance
   */
  public static AppSession getInstance() {
    try {
      return SingletonUtil.getSessionInstance(AppSession.class);
      }
    catch (Exception e) {
      return new AppSession();
      }
  }

  /**
   * Checks if there is a valid AppSession instance for a given session.
   *
   * @return true if a valid AppSession instance exists, false otherwise
   */
  public static boolean hasInstance() {
    try {
      SingletonUtil.getSessionInstance(AppSession.class);
      return true;
      }
    catch (Exception e) {
      return false;
      }
  }

  /**
   * Translates a given key using the current ResourceBundle.
   *
   * @param key the key to be translated
   * @return the translated string if available, else the key itself
   */
  public static String translate(String key) {
    try {
      return getInstance().bundle.getString(key);
      }
    catch (Exception e) {
      return key;
      }
  }

  /**
   * Sets the session timeout in hours.
   *
   * @param hours the desired session timeout in hours
   */
  public void setSessionTimeout(final int hours) {
    RWT.getUISession().getHttpSession().setMaxInactiveInterval(hours * 60 * 60);
  }


  public void detectBrowser() {
    if ( !handlerRegistered ) {
      final ServiceHandler serviceHandler = new ServiceHandler();
      RWT.getServiceManager().registerServiceHandler(strings[1], serviceHandler);
      handlerRegistered = true;
      }

    String lowerCaseAgent = userAgent.toLowerCase();
    if (lowerCaseAgent.contains(strings[2])) {
      browser = Browser2.FIREFOX;
      }

    if (lowerCaseAgent.contains(strings[3])) {
      browser = Browser2.CHROME;
      }

    if (lowerCaseAgent.contains(strings[4])) {
      browser = Browser2.SAFARI;
      }

    if (lowerCaseAgent.contains(strings[0])) {
      browser = Browser2.EDGE;
      }


    if (lowerCaseAgent.contains(strings[11])) {
      platform = Platform.WINDOWS;
      }

    if (lowerCaseAgent.contains(strings[16])) {
      platform = Platform.LINUX;
      }

    if (lowerCaseAgent.contains(strings[15])) {
      platform = Platform.OSX;
      }

    if (lowerCaseAgent.contains(strings[17]) || lowerCaseAgent.contains(strings[5])) {
      platform = Platform.TABLET;
      }

    RWT.getClient().getService(ExitConfirmation.class). //
      setMessage(strings[18]);

    remoteAddress = RWT.getRequest().getRemoteAddr();
  }


  public void initialize(Composite parent)
  {
    this.parent = parent;
    fontRegistry = new FontRegistry(Display.getCurrent());

    if (isTablet()) {
      BasePanel.panelWidth = 100;
      ComboField.labelWidth = 150;
      CompareTablesPanel.rowHeight = 13;
      }
  }


  public void configureLayout() {
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.marginBottom = 0;
    layout.verticalSpacing = 0;
    parent.setLayout(layout);
  }


  public boolean isTablet() {
    return platform == Platform.TABLET;
  }


  public void updateTimestamp() {
    lastActivity = System.currentTimeMillis();
  }


  public boolean isExpiredByHours() {
    final int intValue = isSpAdmin() ? Bootstrap.queueSize : //
      Bootstrap.maxConnections;

    final LocalDateTime localDateTime1 = MyShop.toDateTime(lastActivity);
    final LocalDateTime localDateTime2 = MyShop.toDateTime(System.currentTimeMillis());
    return ChronoUnit.HOURS.between(localDateTime1, localDateTime2) > intValue;
  }


  public boolean isExpiredByMinutes() {
    final LocalDateTime localDateTime1 = MyShop.toDateTime(lastActivity);
    final LocalDateTime localDateTime2 = MyShop.toDateTime(System.currentTimeMillis());
    return ChronoUnit.MINUTES.between(localDateTime1, localDateTime2) > Bootstrap.sessionMinutes;
  }


  /** Signs out through the {@link LogoutPage} when the session is past its limit (false); else keeps now as its last activity. */
  public boolean updateActivity() {
    if (isExpiredByMinutes() || isExpiredByHours()) {
      new LogoutPage().show();
      return false;
    }
    updateTimestamp();
    return true;
  }


  public Point getPageSize() {
    return page.tabFolder.getSize();
  }


  public void refreshSession() {
    updateTimestamp();
    remoteAddress = RWT.getRequest().getRemoteAddr();
    sessionId = UUID.randomUUID().toString();
  }


  /**
   * Returns true if the current user has a systemadmin role and contains user data.
   *
   * @return true if the current user has a systemadmin role and contains user data
   */
  public boolean isSystemAdmin() {
    return !userData.isEmpty() && role == UserRole.SYSTEMADMIN;
  }


  /**
   * Returns true if the current user has an admin role, and is not a spadmin,
   * and contains user data.
   *
   * @return true if the current user has an admin role and is not a spadmin
   */
  public boolean isAdmin() {
    return !userData.isEmpty() && //
      (role == UserRole.SPADMIN || role == UserRole.SYSTEMADMIN) && !isSpAdmin();
  }


  public boolean isSpAdmin() {
    if ( !userData.isEmpty() && userData.get(strings[8]).equalsIgnoreCase(strings[12]) ) {
      return true;
      }

    return false;
  }


  public boolean isClient() {
    return !userData.isEmpty() && role == UserRole.CLIENT;
  }


  public boolean hasFullAccess() {
    return userData.getBool(strings[10]) || role == UserRole.SYSTEMADMIN;
  }


  public TObject getUserData() {
    return userData;
  }


  public void setUserData(TObject userData) {
    this.userData = userData.clone();
    role = UserRole.fromId(this.userData.getInt(strings[7]));
    bundle = ResourceBundle.getBundle(strings[19], Locale.US);
  }


  public void setResult(TResult result) {
    this.result = result.clone();
  }


  /**
   * Only returns true if the role is systemadmin but is not spadmin
   *
   * @return true if is systemadmin but no spadmin
   */


  public boolean isPureSystemAdmin() {
    return !userData.isEmpty() && role == UserRole.SYSTEMADMIN && !isSpAdmin();
  }


  public TResult getResults() {
    if (result == null) {
      TResult results = Bootstrap.pendingTable.clone();
      results.forEach(row -> {
        row.put(strings[14], row.get(strings[8]).toUpperCase());
        });
      return results;
      }

    return result.clone();
  }


  /**
   * Returns an empty string if is systemadmin but has no spadmin.
   *
   * @return a string with all results values joined together.
   */


  public String getJoinedValues() {
    TResult rows = getResults();
    rows.removeMatching(row -> !row.getBool(strings[6]));

    if (isPureSystemAdmin()) {
      return "";
      }

    return String.join("", rows.columnValues(strings[9]));
  }


  public static void setContext(String context) {
    AppSession.context = context;
  }


  public static String getContext() {
    return context;
  }


  /** The same as {@link #getInstance()}. */
  public static AppSession current() {
    return getInstance();
  }


  /** The same as {@link #translate(String)}. */
  public static String label(String key) {
    return translate(key);
  }


  /** True when the user may look at the settings but not change them. */
  public boolean isReadOnly() {
    return !hasFullAccess();
  }
}
