/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A database catalog, of a database system in a version (-1 where a version number is not known).
 */
public class MIRDatabaseCatalog extends MIRDataPackage {

    String systemType;

    int majorVersion = -1;

    int minorVersion = -1;

    int tertiaryVersion = -1;

    public String getSystemType() {
        return this.systemType;
    }

    public int getMajorVersion() {
        return this.majorVersion;
    }

    public int getMinorVersion() {
        return this.minorVersion;
    }

    public int getTertiaryVersion() {
        return this.tertiaryVersion;
    }
}
