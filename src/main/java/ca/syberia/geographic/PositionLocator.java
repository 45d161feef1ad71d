/*
 * Service locator that supplies the current Position through getPosition.
 */
package ca.syberia.geographic;

import ca.syberia.util.ServiceLocator;

public interface PositionLocator extends ServiceLocator {

	Position getPosition();
	
}
