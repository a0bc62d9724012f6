/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A data type: a SQL data type (e.g. "SQL_VARCHAR") with length, scale, bounds and, for an enumeration, type values.
 */
public abstract class MIRType extends MIRModelObject {

    String dataType;

    String nativeDataType;

    String nativeLogicalDataType;

    int length;

    int scale;

    String lowerBound;

    String upperBound;

    String initialValue;

    boolean userDefined;

    int userDataType;

    final List<MIRTypeValue> typeValues = new ArrayList<>();

    public String getDataType() {
        return this.dataType;
    }

    public String getNativeDataType() {
        return this.nativeDataType;
    }

    public String getNativeLogicalDataType() {
        return this.nativeLogicalDataType;
    }

    public int getLength() {
        return this.length;
    }

    public int getScale() {
        return this.scale;
    }

    public String getLowerBound() {
        return this.lowerBound;
    }

    public String getUpperBound() {
        return this.upperBound;
    }

    public String getInitialValue() {
        return this.initialValue;
    }

    public boolean getUserDefined() {
        return this.userDefined;
    }

    public int getUserDataType() {
        return this.userDataType;
    }

    public int getTypeValueCount() {
        return this.typeValues.size();
    }

    public MIRIterator getTypeValueIterator() {
        return new MIRIterator(this.typeValues);
    }

    public List<MIRTypeValue> getTypeValueByPosition() {
        return this.typeValues;
    }

    boolean add( MIRObject child ) {
        if (!(child instanceof MIRTypeValue)) return super.add(child);
        this.typeValues.add((MIRTypeValue)child);
        return true;
    }
}
