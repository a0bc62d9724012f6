/*
 * Concrete table kind with only the inherited columns and schema membership.
 */
package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.relational.View;

class ViewImpl extends TableImpl implements View {
}
