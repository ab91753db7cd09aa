/*
 * Contract for operations: attach binds one to a connector, and release unbinds it.
 */
package com.ixreno.kit.operation;

import com.ixreno.kit.connect.Connector;

public interface Operation {
	void release();
	void attach(Connector connector);
}
