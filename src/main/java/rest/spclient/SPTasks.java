/*
 * Turns a task list reply into a TObject. getTasks holds the reply status and a list of Task
 * entries. Its get() writes the status keys followed by a TASKINFOLIST with one TObject per task
 * in list order. Each task row carries its own status fields plus raw and display forms of its
 * begin and end times.
 */
package rest.spclient;

import java.util.ArrayList;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class SPTasks {

  public static class getTasks {

    int statusRC = 0;
    String statusMessage = "";
    boolean showSupportInfo = true;
    ArrayList<Task> taskInfoList = new ArrayList<>();

    public TObject get() {
      TObject obj = new TObject();

      obj.put("STATUSRC", statusRC);
      obj.put("STATUSMESSAGE", statusMessage);
      obj.put("SHOWSUPPORTINFO", showSupportInfo);
      TResult rsTASKS = new TResult();

      // An empty taskInfoList still yields an empty TASKINFOLIST.
      taskInfoList.forEach(task -> {
        TObject objInfo = new TObject();
        // Each row repeats STATUSRC, STATUSMESSAGE and SHOWSUPPORTINFO with the task's own values,
        // separate from the top-level keys of the same names.
        objInfo.put("STATUSRC", task.statusRC);
        objInfo.put("STATUSMESSAGE", task.statusMessage);
        objInfo.put("SHOWSUPPORTINFO", task.showSupportInfo);
        objInfo.put("TASKID", task.taskId);
        objInfo.put("TASKNAME", task.taskName);
        objInfo.put("HASMOREDATA", task.hasMoreData);
        objInfo.put("COMMAND", task.command);
        objInfo.put("TASKSTATE", task.taskState);
        objInfo.put("BEGINTIME", task.beginTime);
        // Each display time is MyShop.subString(time, 19) with every T replaced by a space, kept
        // beside the raw value.
        objInfo.put("BEGINTIME_DISPLAY", MyShop.subString(task.beginTime, 19).replace("T", " "));
        objInfo.put("ENDTIME", task.endTime);
        objInfo.put("ENDTIME_DISPLAY", MyShop.subString(task.endTime, 19).replace("T", " "));
        objInfo.put("TASKTYPE", task.taskType);

        rsTASKS.add(objInfo);
      });

      obj.put("TASKINFOLIST", rsTASKS);
      return obj;
    }

  }

  /**
   * Holds the same status and task fields as the start replies, and getTasks.get() writes every
   * one of them.
   */
  public static class Task {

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

  }

}
