// Stand-in for the Bukkit API.
package org.bukkit.event;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Retention;

@Retention(RUNTIME)
public @interface EventHandler { }
