package com.media.ricecooker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

// Reads what the IR transmitter stand-in appended to IR_LOG since this was made.
class IrLog {
	/**
	 * IR_LOG must be set, since new File(null) throws when this class loads.
	 */
	static final File FILE = new File(System.getenv("IR_LOG"));
	/**
	 * Only bytes appended after this length are read.
	 */
	final long start = FILE.length();

	// the frame lines sent since start, once `count` of them and their stop calls are there (10 s at most)
	List<String> frames(int count) throws Exception {
		List<String> frames = new ArrayList<String>();
		// 100 tries of 100 ms each gives the 10 s limit.
		for (int wait = 0; wait < 100; wait++) {
			frames.clear();
			int stops = 0;
			if (FILE.length() > start) {
				byte[] all = Files.readAllBytes(FILE.toPath());
				// The int casts assume a log below 2 GB.
				for (String line : new String(all, (int) start, all.length - (int) start).split("\n")) {
					if (line.endsWith("frame=null"))
						stops++;
					else if (line.startsWith("SendIR"))
						frames.add(line);
				}
			}
			// Each frame line must also have its stop line (frame=null).
			if (frames.size() >= count && stops >= frames.size())
				break;
			Thread.sleep(100);
		}
		Thread.sleep(100); // AuControl takes a new frame once it has cleared isSending, just after the stop line
		return frames;
	}

	// the hex of a frame line
	static String hex(String line) {
		return line.substring(line.indexOf("frame=") + 6);
	}
}
