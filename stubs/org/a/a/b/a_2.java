// Stand-in for the file-downloader library's download-status listener interface (the app implements none of it).
package org.a.a.b;

public interface a_2 {
}
