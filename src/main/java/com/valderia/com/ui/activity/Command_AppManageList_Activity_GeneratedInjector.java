/*
 * Declares the one method through which the activity's @Inject fields are filled.
 */
package com.valderia.com.ui.activity;

public interface Command_AppManageList_Activity_GeneratedInjector {
  void injectCommand_AppManageList_Activity(Command_AppManageList_Activity activity);
}
