/*
 * Connects to an LDAP directory through JNDI and runs searches against it. The constructor binds
 * with a primary environment built from the account key and password, and tries a fallback
 * environment if that bind throws. Both builders set domainPart, which the people, group and
 * member searches turn into their base DN through buildBaseDn. The context and connected fields
 * are set only by connect, and matchUser returns false until a bind has succeeded. matchUser
 * checks whether any identifier held by the directory user appears in the caller's TResult, and
 * records matchedId and matchedName as it goes.
 */
package shop.func;

import app.AppLogger;

import java.util.Properties;
import java.util.logging.Level;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import tobject.TObject;
import tobject.TResult;

public class DirectoryClient {
/**
 * Stays null if the constructor returns early or both binds fail, because a failed connect never
 * assigns it.
 */
private DirContext context = null;
private boolean connected = false;

/**
 * Set only when findUserMatch finds a match.
 */
public String matchedId = "";
/**
 * Overwritten for every entry findUserMatch visits, so it can hold a name even when the match
 * fails.
 */
public String matchedName = "";

/**
 * The clone made by the latest matchUser call; findUserMatch compares against this and not against
 * the caller's object.
 */
private TResult lastResult;
/**
 * Taken from userKey each time an environment is built, and used as the base DN of searchPeople,
 * searchGroups and searchMembers.
 */
private String domainPart;
private String userKey;
private String password;

private static final String[] strings;

//  解码字符串表：两段数据，按长度切块后逐字符异或还原
static {
String[] table = new String[55];
int count = 0;
String data = "";
int dataLength = data.length();
int chunkLength = 30;
int pos = -1;
int key = 113;
boolean secondPart = false;
while (true) {
// pos starts at -1, so the first increment reaches 0; after that it steps past the length
// character read below.
pos++;
char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
int index = 0;
do {
int mask;
switch (index % 7) {
case 0:
mask = 60;
break;
case 1:
mask = 51;
break;
case 2:
mask = 126;
break;
case 3:
mask = 124;
break;
case 4:
mask = 8;
break;
case 5:
mask = 106;
break;
default:
mask = 100;
break;
}
// The XOR value changes with the position in the chunk; for example, with key 113 at index 0 the
// mask is 60, so the character is XORed with 77.
chars[index] = (char) (chars[index] ^ (key ^ mask));
index++;
} while (index < chars.length);
table[count++] = new String(chars).intern();
pos += chunkLength;
if (pos < dataLength) {
// The character after each chunk gives the length of the next chunk, so lengths and content
// alternate in the data.
chunkLength = data.charAt(pos);
continue;
}
if (secondPart) {
break;
}
//  第二段数据使用另一个密钥
data = "";
dataLength = data.length();
chunkLength = 32;
pos = -1;
key = 79;
secondPart = true;
}
strings = table;
}

//  设置userKey和password两个参数
public DirectoryClient(String userKey, String password) {
// A null argument throws NullPointerException here; a blank one leaves the client unbound, with
// userKey, password and domainPart still null.
if (userKey.isBlank() || password.isBlank()) {
return;        //参数无效
}
this.userKey = userKey;
this.password = password;
// The fallback is tried only if the primary bind throws, and its outcome also sets connected.
if (!connect(primaryEnvironment())) {
connect(fallbackEnvironment());
}
}

//  主要环境
private Properties primaryEnvironment() {
AppLogger.LOGGER_MAIN.write(Level.INFO, strings[47]);
Properties env = new Properties();
// Both builders derive domainPart in the same way, so building the fallback leaves it as the
// primary set it.
domainPart = userKey.split("")[1];
env.put(strings[4], strings[42]);
env.put(strings[15], strings[44] + domainPart);
env.put(strings[0], userKey.split("")[0] + "" + domainPart);
env.put(strings[53], password);
env.put(strings[18], strings[32]);
return env;
}

//  附加环境
private Properties fallbackEnvironment() {
AppLogger.LOGGER_MAIN.write(Level.INFO, strings[21]);
Properties env = new Properties();
domainPart = userKey.split("")[1];
env.put(strings[16], strings[45]);
env.put(strings[46], strings[38] + domainPart);
env.put(strings[22], userKey.split("")[0] + "" + domainPart);
env.put(strings[48], password);
env.put(strings[7], strings[34]);
// The fallback environment sets one property more than the primary does.
env.put(strings[30], strings[2]);
return env;
}

/**
 * 连接
 * 尝试连接1或2，连接成功返回true
 * @return 连接是否正常
 */
private boolean connect(Properties env) {
try {
// A NamingException leaves context unchanged and clears connected, which tells the constructor to
// try the next environment.
context = new InitialDirContext(env);
connected = true;
} catch (NamingException e) {
AppLogger.LOGGER_MAIN.write(Level.WARNING, strings[50] + e.getMessage());
connected = false;
}
return connected;
}

/**
 * 查找用户并与获取的用户结果对比Id，匹配时记录Id和姓名
 * @return 是否匹配
 */
public boolean matchUser(String inputKey, TResult usersObtained) {
if (!connected) return false;

// Replaced on each call, so a match is always checked against the latest caller's users.
lastResult = usersObtained.clone();                //获取的用户结果
return findUserMatch(inputKey);
}

/**
 * 对比用户，查找是否具有一致性并记录信息
 * @param inputKey 待对比的用户标识
 * @return 是否具有一致性
 */
private boolean findUserMatch(String inputKey) {
// When this is false, only the first piece of the first value of the first entry is compared, and
// then false is returned.
boolean keepLooping = MyShop.isLoopEnabled();
try {
if (!inputKey.contains("")) {
return false;
}
// LDAP 查询控制对象
SearchControls searchControls = new SearchControls();
searchControls.setReturningAttributes(new String[]{strings[54], strings[19]});
searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE); // 全部范围

String idPart = inputKey.split("")[0];    // 其他用户的用户识别码

// Escaping the id keeps it from adding wildcards or extra clauses to the filter.
String searchFilter = strings[17] + escapeFilterValue(idPart) + strings[28];

//  开始搜索
NamingEnumeration<SearchResult> results =
context.search(buildBaseDn(inputKey.split("")[1]),searchFilter, searchControls);

//  遍历查询结果
while (results.hasMore()) {
SearchResult result = results.next();
Attributes attributes = result.getAttributes();

//  获取并存储用户显示名称
matchedName = getAttributeValue(attributes, strings[33]);
// If an entry lacks this attribute, getAll throws NullPointerException, and the catch below logs
// it and returns false.
Attribute userAttributes = attributes.get(strings[25]);

//  拆分属性值并比较
NamingEnumeration<?> values = userAttributes.getAll();
while (values.hasMore()) {
for (String part : String.valueOf(values.next()).split("")) {
String candidateId = part.split("")[1];
// The first candidate found in lastResult under this one key wins and is recorded.
if (lastResult.containsValue(strings[39],candidateId)) {
matchedId = candidateId;
return true;
}
if (!keepLooping) break;
}
if (!keepLooping) break;
}
if (!keepLooping) return false;
}
return false;
}

catch (Exception e) {
// Any exception, including a failed search, is logged and reported as no match.
AppLogger.LOGGER_MAIN.write(Level.WARNING, strings[52] + e.getMessage());
}
return false;
}

//  构建基本DN
private String buildBaseDn(String domain) {
boolean stopLooping = MyShop.isLoopStopped();
StringBuilder dn = new StringBuilder();
// Each piece of the domain becomes one prefixed component; when stopLooping is true, only the
// first piece is used.
for (String part : domain.split(strings[23])) {
dn.append(strings[1]).append(part).append("");
if (stopLooping) break;
}
return dn.substring(0, dn.length() - 1);
}

//  转义LDAP过滤器中的特殊字符
private static String escapeFilterValue(String value) {
// A null value passes through as null.
if (value == null) return null;
StringBuilder escaped = new StringBuilder();
// Each of the five special characters becomes a backslash and its two-digit hex code; for example,
// a*(b becomes a\2a\28b.
for (char ch : value.toCharArray()) {
switch (ch) {
case '\\':
escaped.append("\\5c");
break;
case '*':
escaped.append("\\2a");
break;
case '(':
escaped.append("\\28");
break;
case ')':
escaped.append("\\29");
break;
case '\0':
escaped.append("\\00");
break;
default:
escaped.append(ch);
}
}
return escaped.toString();
}


/**
 * Returns one row per entry found, with a name and a second value; if keepLooping is false, it
 * returns only the first entry, and on NamingException it returns the shared TResult.EMPTY.
 */
public TResult searchPeople(String fuzzy) {
boolean keepLooping = MyShop.isLoopEnabled();
try {
SearchControls ctrl = new SearchControls();
ctrl.setReturningAttributes(new String[]{strings[37], strings[11]});
ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);

String filter = strings[49]+ escapeFilterValue(fuzzy) + strings[8];
NamingEnumeration<SearchResult> results =
context.search(buildBaseDn(domainPart), filter, ctrl);
TResult result = new TResult();
while (results.hasMore()) {
SearchResult sr = results.next();
Attributes attrs = sr.getAttributes();
TObject person = new TObject();
result.add(person
.put(strings[14], getAttributeValue(attrs, strings[40]))
.put(strings[24], getAttributeValue(attrs, strings[24]))
);
if (!keepLooping) break;
}
return result;
} catch (NamingException e) {
AppLogger.LOGGER_MAIN.write(Level.WARNING, strings[27] + e.getMessage());
return TResult.EMPTY;
}
}

/**
 * Returns one row per group, keyed by groupKey(); if stopLooping is true, only the first group is
 * returned.
 */
public TResult searchGroups(String fuzzy) {
boolean stopLooping = MyShop.isLoopStopped();
try {
SearchControls ctrl = new SearchControls();
ctrl.setReturningAttributes(new String[]{strings[10], strings[33]});
ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);

String filter = strings[5]+ escapeFilterValue(fuzzy) + strings[3];
NamingEnumeration<SearchResult> results =
context.search(buildBaseDn(domainPart), filter, ctrl);
TResult result = new TResult();
while (results.hasMore()) {
SearchResult sr = results.next();
Attributes attrs = sr.getAttributes();
TObject group = new TObject();
result.add(group
.put(strings[31], getAttributeValue(attrs, strings[33]))
.put(strings[24], getAttributeValue(attrs, strings[10]))
);
if (stopLooping) break;
}
return result;
} catch (NamingException e) {
AppLogger.LOGGER_MAIN.write(Level.WARNING, strings[36] + e.getMessage());
return TResult.EMPTY;
}
}

/**
 * Each value of the member attribute is used as a DN for a further lookupEntry search, so each
 * member costs one more request, and a failed lookup adds a TObject.EMPTY row instead of ending
 * the search.
 */
public TResult searchMembers(String groupName) {
boolean stopLooping = MyShop.isLoopStopped();
try {
SearchControls ctrl = new SearchControls();
ctrl.setReturningAttributes(new String[]{strings[29]});
ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
String filter = strings[6]+ escapeFilterValue(groupName) + strings[9];
NamingEnumeration<SearchResult> results =
context.search(buildBaseDn(domainPart), filter, ctrl);

TResult members = new TResult();
while (results.hasMore()) {
SearchResult sr = results.next();
Attribute attr = sr.getAttributes().get(strings[43]);
if (attr != null) {
NamingEnumeration<?> vals = attr.getAll();
while (vals.hasMore()) {
String dn = String.valueOf(vals.next());
members.add(lookupEntry(dn));
if (stopLooping) break;
}
}
if (stopLooping) break;
}
return members;
} catch (NamingException e) {
AppLogger.LOGGER_MAIN.write(Level.WARNING, strings[26] + e.getMessage());
return TResult.EMPTY;
}
}


//  获取属性值
private String getAttributeValue(Attributes attrs, String attrName) {
// Returns an empty string for a missing attribute; otherwise it splits the attribute's text and
// returns the second piece if there is more than one, or the whole text if not.
Attribute attr = attrs.get(attrName);
if (attr == null) return "";
String raw = String.valueOf(attr);
String[] values = raw.split("");
return values.length > 1 ? values[1] : raw;
}

/**
 * Searches under the member's own DN; if several entries are returned, later ones overwrite the
 * same keys, unless stopLooping stops after the first.
 */
private TObject lookupEntry(String dn) {
boolean stopLooping = MyShop.isLoopStopped();
try {
SearchControls ctrl = new SearchControls();
ctrl.setReturningAttributes(new String[]{strings[33], strings[12], strings[20]});
ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
NamingEnumeration<SearchResult> results =
context.search(dn, strings[13], ctrl);
TObject entry = new TObject();
while (results.hasMore()) {
SearchResult sr = results.next();
Attributes attrs = sr.getAttributes();
entry.put(strings[35], getAttributeValue(attrs,strings[33]));
entry.put(strings[41], getAttributeValue(attrs, strings[11]));
if (stopLooping) break;
}
return entry;
} catch (NamingException e) {
AppLogger.LOGGER_MAIN.write(Level.WARNING, strings[51] + e.getMessage());
return TObject.EMPTY;
}
}

/** The domain the searches look in: that of the account the client signed in with. */
public String getDomain() { return domainPart; }

/** The key of a person's name in the rows of {@link #searchPeople}. */
public static String personKey() { return strings[14]; }

/** The key of a group's name in the rows of {@link #searchGroups}. */
public static String groupKey() { return strings[31]; }

/**
 * @return 是否连接上
 */
public boolean isConnected() {
// Reflects the outcome of the most recent connect attempt.
return connected;
}

private static boolean isEmptyValue(TObject obj) {
// Tests an object against the key that searchGroups uses for group names.
return obj.isEmptyValue(strings[31]);
}
}
