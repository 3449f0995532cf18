#!/bin/sh
# Stand-in for the UDMS cluster setup script, acting on this machine only. $1: the master.
# The configuration the console wrote in conf/ is already in place here; for each node of conf/nodes
# it notes in setup.log whether it was set up (this machine) or skipped (another machine).
{
	echo "$(date '+%F %T') setup, master $1"
	for host in $(cat conf/nodes); do
		case "$host" in
		localhost | 127.* | "$(hostname)") echo "$host: set up" ;;
		*) echo "$host: skipped, not this machine" ;;
		esac
	done
} >> setup.log
