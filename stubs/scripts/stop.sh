#!/bin/sh
# Stand-in for the UDMS cluster stop script, acting on this machine only. $1: the master.
# Stops the UDMS service of every node in conf/nodes (localhost there is the master) through the master's
# management service; the class path is $CLASSPATH, else target/classes and target/classpath.txt.
exec java -cp "${CLASSPATH:-target/classes:$(cat target/classpath.txt)}" udms.core.management.ManagementServer \
	stopService "$1" $(sed "s/^localhost\$/$1/" conf/nodes)
