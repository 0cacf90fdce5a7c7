// Stand-in for a work item of androidx's serial executor; compile only.
package work;

public class ScheduledWork {
    public Object executor;
}
