// Stand-in for datatransport's Priority, with PriorityMapping.valueOf as fromValue.
package priorities;

public enum PriorityCodes {
    DEFAULT, VERY_LOW, HIGHEST;
    public static PriorityCodes fromValue(int value) { return values()[value]; }
}
