/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * Where a model came from: its source and the tool that made it.
 */
public class MIRMetadataOrigin extends MIRObject {

    String source;

    String toolName;

    String toolVersion;

    public String getSource() {
        return this.source;
    }

    public String getToolName() {
        return this.toolName;
    }

    public String getToolVersion() {
        return this.toolVersion;
    }
}
