package com.valderia.com.ui.activity;

/**
 * Step-counting periods (2755): the class-time list, edited with Command_ClassTimeEdit_Activity.
 */
public class Command_StepTimeList_Activity extends Command_ClassTimeList_Activity {
}
