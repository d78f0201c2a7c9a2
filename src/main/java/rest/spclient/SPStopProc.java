/*
 * Carries a stop request and its reply: Post holds only the action string given to its
 * constructor, and Response.get() copies status and task fields into a TObject under upper-case
 * keys.
 */
package rest.spclient;

import tobject.TObject;

public class SPStopProc {


  public static class Post {

    String action;

    public Post(String action) {
      this.action = action;
    }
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

    /**
     * All eleven fields are written, so unset task strings are passed to put as null and
     * hasMoreData as false.
     */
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
