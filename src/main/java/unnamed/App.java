package unnamed;

/**
 * The program's start ({@link app.App}) as the pages of this package name it.
 */
final class App {

    private App() {
    }

    static String[] getFlags() {
        return app.App.getFlags();
    }
}
