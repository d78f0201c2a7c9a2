/*
 * Hands JavaMail the user name and password fixed at construction whenever a session requests
 * authentication.
 */
package shop.func;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class PasswordAuthenticator extends Authenticator {

    private final String user;
    private final String password;

    PasswordAuthenticator(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        // A fresh credential object is returned on every call.
        return new PasswordAuthentication(user, password);
    }
}
