/*
 * Concrete unique key that inherits its columns list from UniqueKeyImpl.
 */
package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.relational.UniqueConstraint;

class UniqueConstraintImpl extends UniqueKeyImpl implements UniqueConstraint {
}
