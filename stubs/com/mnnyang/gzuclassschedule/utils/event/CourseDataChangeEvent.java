// Stand-in for GzuClassSchedule's CourseDataChangeEvent (app module, not served): EventBus signal that course data changed.
package com.mnnyang.gzuclassschedule.utils.event;

public class CourseDataChangeEvent {
}
