/*
 * Builds the request that starts an archive of selected items and reads back the task it starts.
 * Post takes the archive description and a TResult of selected rows, turning each row into an
 * Archive in row order. Response.get() copies the task's status and identity fields into a TObject
 * under upper-case keys.
 */
package rest.spclient;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class SPStartArchive {

  public static class Post {

    String archiveDescription;
    ArrayList<Archive> objectList = new ArrayList<>();

    /**
     * name becomes the single archive description for every item, and an empty rs gives an empty
     * objectList.
     */
    public Post(String name, TResult rs) {
      this.archiveDescription = name;
      rs.forEach(obj -> {
        Archive archive = new Archive();
        archive.filesystem = obj.get("FILESYSTEM");
        // Rows are read under DIR and LINK, while the search replies write ISDIR and ISLINK.
        archive.isDir = obj.getBool("DIR");
        archive.isLink = obj.getBool("LINK");
        archive.name = obj.get("NAME");
        archive.path = obj.get("PATH");
        objectList.add(archive);
      });
    }
  }

  public static class Archive {

    String filesystem;
    boolean isDir;
    boolean isLink;
    String name;
    String path;
  }

  public static class Response {

    int statusRC = 0;
    String statusMessage = "";
    boolean showSupportInfo = true;
    String taskId;
    String taskName;
    boolean hasMoreData;
    String command;
    String taskState;
    String beginTime;
    String endTime;
    String taskType;

    public TObject get() {
      TObject obj = new TObject();

      obj.put("STATUSRC", statusRC);
      obj.put("STATUSMESSAGE", statusMessage);
      obj.put("SHOWSUPPORTINFO", showSupportInfo);
      obj.put("TASKID", taskId);
      obj.put("TASKNAME", taskName);
      obj.put("HASMOREDATA", hasMoreData);
      obj.put("COMMAND", command);
      obj.put("TASKSTATE", taskState);
      obj.put("BEGINTIME", beginTime);
      obj.put("ENDTIME", endTime);
      obj.put("TASKTYPE", taskType);
      return obj;
    }

  }

}
