/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A MIR object with a description, notes and property values.
 */
public abstract class MIRElement extends MIRObject {

    String description;

    final List<MIRNote> notes = new ArrayList<>();

    final List<MIRPropertyValue> propertyValues = new ArrayList<>();

    public String getDescription() {
        return this.description;
    }

    public List<MIRNote> getNoteByPosition() {
        return this.notes;
    }

    public List<MIRPropertyValue> getPropertyValueByPosition() {
        return this.propertyValues;
    }

    boolean add( MIRObject child ) {
        if (child instanceof MIRNote) {
            this.notes.add((MIRNote)child);
            ((MIRNote)child).position = this.notes.size();
        } else if (child instanceof MIRPropertyValue) {
            this.propertyValues.add((MIRPropertyValue)child);
        } else {
            return super.add(child);
        }
        return true;
    }
}
