/*
 * STAND-IN for the implementation of org.eclipse.uml2.Model of the UML2 1.x API, which is not served: only what the bridges call.
 */
package org.eclipse.uml2.impl;

import org.eclipse.uml2.Model;

class ModelImpl extends PackageImpl implements Model {
}
