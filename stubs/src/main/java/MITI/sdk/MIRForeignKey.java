/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

import MITI.util.MIRIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A foreign key: attributes of its class that refer to a candidate key.
 */
public class MIRForeignKey extends MIRModelObject {

    final List<MIRAttribute> attributes = new ArrayList<>();

    MIRCandidateKey candidateKey;

    public MIRIterator getAttributeIterator() {
        return new MIRIterator(this.attributes);
    }

    public MIRCandidateKey getCandidateKey() {
        return this.candidateKey;
    }

    void link() {
        if (this.candidateKey != null) this.candidateKey.foreignKeys.add(this);
    }
}
