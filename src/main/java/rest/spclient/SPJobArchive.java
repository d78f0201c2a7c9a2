/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package rest.spclient;

public class SPJobArchive {
}
