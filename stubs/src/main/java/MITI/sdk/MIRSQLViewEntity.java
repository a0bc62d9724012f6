/* STAND-IN: stands in for the MIR object model of the external bridge SDK (MITI.sdk), which no registry serves. */
package MITI.sdk;

/**
 * A SQL view with its view attributes and the clauses of its statement.
 */
public class MIRSQLViewEntity extends MIRClassifier {

    String viewStatement;

    String whereClause;

    String orderByClause;

    String groupByClause;

    String havingClause;

    public String getViewStatement() {
        return this.viewStatement;
    }

    public String getWhereClause() {
        return this.whereClause;
    }

    public String getOrderByClause() {
        return this.orderByClause;
    }

    public String getGroupByClause() {
        return this.groupByClause;
    }

    public String getHavingClause() {
        return this.havingClause;
    }
}
