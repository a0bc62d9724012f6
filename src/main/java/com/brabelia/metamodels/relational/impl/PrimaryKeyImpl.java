/*
 * Primary keys take all behaviour, columns included, from UniqueKeyImpl.
 */
package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.relational.PrimaryKey;

class PrimaryKeyImpl extends UniqueKeyImpl implements PrimaryKey {
}
