/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * An attribute of a SQL view: an expression or a feature of another classifier.
 */
public class MIRSQLViewAttribute extends MIRFeature {

    String expression;

    MIRFeature sourceFeature;

    public String getExpression() {
        return this.expression;
    }

    public MIRFeature getSourceFeature() {
        return this.sourceFeature;
    }

    public MIRClassifier getClassifier() {
        return (MIRClassifier)this.parent;
    }
}
