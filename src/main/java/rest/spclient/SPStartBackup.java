/*
 * Builds the request that starts a backup of selected items and reads back the started task. Post
 * turns each row of a TResult into a Backup in row order. Response.get() copies the task fields
 * into a TObject under upper-case keys.
 */
package rest.spclient;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

public class SPStartBackup {

  public static class Post {

    /**
     * The constructor never changes this, so a Post stays incremental unless the field is set
     * afterwards.
     */
    String backupType = "incremental";
    ArrayList<Backup> objectList = new ArrayList<>();

    public Post(TResult rs) {
      // An empty rs gives an empty objectList.
      rs.forEach(obj -> {
        Backup backup = new Backup();
        backup.filesystem = obj.get("FILESYSTEM");
        // Flags come from the DIR and LINK keys, not the ISDIR and ISLINK keys written by the
        // search replies.
        backup.isDir = obj.getBool("DIR");
        backup.isLink = obj.getBool("LINK");
        backup.name = obj.get("NAME");
        backup.path = obj.get("PATH");
        objectList.add(backup);
      });
    }
  }

  public static class Backup {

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
