/*
 * Drives a console's three commands over one index accessor. "index" drains document ids from the
 * factory's queue iterator, splits each fetched document into words with their character offsets,
 * and stores them. "search" prints, by ascending document number, the offsets where a word occurs.
 * "remove" drops a word from the index. The factory's setup() runs in the constructor before the
 * index accessor is taken from it.
 */
package org.valnerio.koike.rss;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.valnerio.console.ApplicationPack;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.parser.Term;
import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.Location;

/**
 * The full-text search console's commands: index, search WORD and remove WORD.
 */
public class MySQLFullTextSearchApplicationPack implements ApplicationPack {

	public static final String USAGE = "commands: index | search WORD | remove WORD";

	// 単語: 文字または数字の連続
	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");

	private final MySQLConcreteInterfaceFactory factory;

	private final IndexAccessor indexAccessor;

	public MySQLFullTextSearchApplicationPack() throws Exception {
		this.factory = new MySQLConcreteInterfaceFactory(ResourceBundle
				.getBundle("mysql").getString("dsr.uri"));
		this.factory.setup();
		this.indexAccessor = this.factory.getIndexAccessor();
	}

	/**
	 * @see org.valnerio.console.ApplicationPack#execute(java.lang.String)
	 */
	public String execute(String line) throws Exception {
		// Blank input splits to one empty string; it, and any command with a missing or extra
		// argument, falls through to USAGE.
		String[] args = line.trim().split("\\s+");
		if (args.length == 1 && args[0].equals("index")) {
			return this.index() + " documents indexed.";
		}
		if (args.length == 2 && args[0].equals("search")) {
			return this.search(args[1]);
		}
		if (args.length == 2 && args[0].equals("remove")) {
			this.indexAccessor.removeTerm(args[1]);
			return "[" + args[1] + "] removed.";
		}
		return USAGE;
	}

	/**
	 * Takes every document id off the queue and hands the document's terms to the index.
	 */
	protected int index() throws Exception {
		DocumentAccessor documentAccessor = this.factory.getDocumentAccessor();
		int count = 0;
		// Ends on a null id too; count includes ids whose document is gone, so it counts ids
		// taken, not documents indexed.
		for (Iterator it = this.factory.getRemoteQueueIterator(); it.hasNext();) {
			String id = (String) it.next();
			if (id == null) {
				break;
			}
			count++;
			String contents = documentAccessor.getDocument(id);
			if (contents == null) {
				continue;
			}
			// Ordered by first appearance; a repeated word adds its offset to the same Term, so
			// each word reaches addTerm once.
			Map terms = new LinkedHashMap();
			for (Matcher m = WORD.matcher(contents); m.find();) {
				Term term = (Term) terms.get(m.group());
				if (term == null) {
					term = new Term(m.group());
					terms.put(m.group(), term);
				}
				term.addOffset(m.start());
			}
			this.indexAccessor.addTerm(id, (Term[]) terms.values().toArray(
					new Term[0]));
		}
		return count;
	}

	/**
	 * Lists each document number holding the word, with its offsets.
	 */
	protected String search(String word) throws Exception {
		// The TreeMap keyed by document number gives ascending order; each value joins that
		// document's positions with commas in the order they are read.
		Map found = new TreeMap();
		for (Iterator it = this.indexAccessor.getValue(word).iterator(); it
				.hasNext();) {
			for (Iterator lit = ((InvertedIndex) it.next()).getLocations()
					.iterator(); lit.hasNext();) {
				Location loc = (Location) lit.next();
				Integer docno = Integer.valueOf(loc.getDocno());
				String offsets = (String) found.get(docno);
				found.put(docno, offsets == null ? "" + loc.getPosition()
						: offsets + "," + loc.getPosition());
			}
		}
		if (found.isEmpty()) {
			return "[" + word + "] is not found.";
		}
		StringBuffer sb = new StringBuffer();
		for (Iterator it = found.keySet().iterator(); it.hasNext();) {
			Object docno = it.next();
			sb.append("document ").append(docno).append(": ").append(
					found.get(docno)).append("\n");
		}
		// trim drops the newline after the last line.
		return sb.toString().trim();
	}
}
