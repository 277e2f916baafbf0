// Stand-in for the Fabric SDK (no registry serves it): a kit that Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
