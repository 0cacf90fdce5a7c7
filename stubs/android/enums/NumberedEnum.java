// Stand-in for Firebase encoders' numbered-enum type (renamed enums.NumberedEnum); compile only.
package enums;

public abstract class NumberedEnum {
    public int number;
}
