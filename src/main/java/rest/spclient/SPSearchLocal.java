/*
 * Carries a search of local file systems. Post turns a TObject into the request, expanding the FS
 * list of names into FS entries and sending * in place of an empty start path. Response reports
 * only status and search state, while Response2 adds a LIST of found entries with raw and display
 * forms of name and time stamp. The date filters and the search limit of 1000 keep their defaults
 * because the constructor does not set them.
 */
package rest.spclient;

import java.util.ArrayList;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class SPSearchLocal {

  public static class Post {

    String beginDate = "";
    String endDate = "";
    String filterOnDate = "";
    ArrayList<FS> localFileSystemsList = new ArrayList<>();
    int searchLimit = 1000;
    String searchString;
    String startPath;
    boolean subDir;
    String type;

    public Post(TObject obj) {
      // The cast is unchecked, so a non-string element throws ClassCastException only when the
      // loop reaches it, and if getObject gives null, forEach throws.
      ArrayList<String> fsList = (ArrayList<String>) obj.getObject("FS");
      // File systems keep the order of the FS list.
      fsList.forEach(localFs -> {
        FS fs = new FS();
        fs.localFileSystem = localFs;
        localFileSystemsList.add(fs);
      });
      this.searchString = obj.get("SEARCHSTRING");
      this.subDir = obj.getBool("SUBDIR");
      // STARTPATH must be present, since isEmpty() is called on its value and null throws; an
      // empty value is sent as *.
      this.startPath = obj.get("STARTPATH").isEmpty() ? "*" : obj.get("STARTPATH");  // NO EMPTY ALLOWED!!!!
      this.type = obj.get("TYPE");
    }
  }

  /**
   * Wraps one file system name so the request list holds objects rather than plain strings.
   */
  public static class FS {

    String localFileSystem;
  }

  public static class Response {

    int statusRC = 0;
    String statusMessage = "";
    boolean showSupportInfo = true;
    String searchStatus = "";

    public TObject get() {
      TObject obj = new TObject();

      obj.put("STATUSRC", statusRC);
      obj.put("STATUSMESSAGE", statusMessage);
      obj.put("SHOWSUPPORTINFO", showSupportInfo);
      obj.put("SEARCHSTATUS", searchStatus);

      return obj;
    }
  }

  /**
   * Same status keys as Response, plus the LIST of found entries.
   */
  public static class Response2 {

    int statusRC = 0;
    String statusMessage = "";
    boolean showSupportInfo = true;
    String searchStatus = "";
    ArrayList<FS2> searchObjectList = new ArrayList<>();

    public TObject get() {
      TObject obj = new TObject();

      obj.put("STATUSRC", statusRC);
      obj.put("STATUSMESSAGE", statusMessage);
      obj.put("SHOWSUPPORTINFO", showSupportInfo);
      obj.put("SEARCHSTATUS", searchStatus);
      TResult rsR = new TResult();

      searchObjectList.forEach(fs -> {
        TObject objR = new TObject();

        objR.put("FILESYSTEM", fs.fileSystem);
        objR.put("NAME", fs.name);
        // Drops the first character of name, so /a.txt shows as a.txt; null or empty names throw.
        objR.put("DISPLAYNAME", fs.name.substring(1));
        objR.put("SIZE", fs.size);
        objR.put("FILESIZE", fs.size);
        objR.put("PATH", fs.path);
        objR.put("TIMESTAMP", fs.timeStamp);
        objR.put("DATE_DISPLAY", MyShop.subString(fs.timeStamp, 19).replace("T", " "));
        // The entry kind is passed on as the TYPE string, with no ISDIR flag derived from it.
        objR.put("TYPE", fs.type);
        objR.put("ISLINK", fs.isLink);
        objR.put("ISSTUB", fs.isStub);

        rsR.add(objR);
      });

      obj.put("LIST", rsR);

      return obj;
    }

  }

  public static class FS2 {

    String fileSystem;
    String path;
    String name;
    String type;
    String timeStamp;
    Long size;
    int reparseTag;
    boolean isReparsePoint;
    String reparseDesc;
    boolean isLink;
    boolean isStub;
    String reparseDescription;
  }

}
