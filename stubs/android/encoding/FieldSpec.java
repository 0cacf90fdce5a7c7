// Stand-in for Firebase encoders' FieldDescriptor (renamed encoding.FieldSpec); compile only.
package encoding;

import java.util.Map;

public final class FieldSpec {
    /** Annotation class to annotation instance. */
    public final Map properties;

    public FieldSpec(String name, Map properties) {
        this.properties = properties;
    }
}
